/*
 * Runs a 16 by 9 tile-matching board built from scene2d actors: two tiles of the same type are
 * removed when a path of at most three straight runs joins them, either through empty cells or
 * around the outside of the grid. A tap goes from selectTile to tryMatch, where canMatch tries
 * straight, one-turn, two-turn and edge routes in turn, and the route that succeeds leaves its
 * points in chain. eatPair then draws that path with drawConnectors and slides neighbouring tiles
 * by the current mode. Once a game is set up, every cell holds a Tile, and eaten tiles stay in
 * grid with their selected flag set, which the path checks treat as empty space. After each
 * removal the board reports empty or stuck through the Listener, and shuffle,
 * encodeBoard/loadBoard and newGame rebuild or restore the layout.
 */
package com.synefen.onet.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.Logger;
import com.synefen.onet.Onet;
import com.synefen.onet.save.GameData;
import com.synefen.onet.common.SoundEffect;
import app.App;
import app.audio.AudioManager;
import app.ui.GameWidget;

import java.util.Random;

public class Board extends GameWidget<Onet> {

	/**
	 * Callbacks the board fires; every call goes through a null check, so a board with no listener
	 * simply skips them.
	 */
	public static interface Listener {
		void onHint(Tile t1, Tile t2);

		/**
		 * Receives the column, row and type of each tile of an eaten pair, with the cells taken
		 * before the slide moves them.
		 */
		void onEat(int c1, int r1, int t1, int c2, int r2, int t2);

		/**
		 * Fired after a removal when tiles remain but findMove finds no pair that can be matched.
		 */
		void onStuck();

		void onEmpty();
	}

	/**
	 * Cached enum values, read by setModeByIndex to decode a level number into a mode combination.
	 */
	private final LineType[] modes = LineType.values();

	private final Direction[] edges = Direction.values();

	/** column, row, column, row ... */
	public int[] chain = new int[8];
	/**
	 * Number of points in chain: 2 for a straight link, 3 for one turn, 4 for two turns or a route
	 * outside the grid; drawConnectors draws chainLength - 1 segments.
	 */
	public int chainLength = 0;

	/**
	 * The grid is size_x columns by size_y rows, 144 cells; slide and eatPair split it at column 8
	 * and row 4.
	 */
	private static final int size_x = 16;
	private static final int size_y = 9;
	/**
	 * Horizontal pitch of a column in pixels; unlike tileHeight it does not change with the widget
	 * size.
	 */
	private static final int sep = 76;

	/**
	 * First tile of the current pair, or null when no tile is waiting for a partner.
	 */
	private Tile selected = null;

	private float tileHeight = 80;
	private Listener listener;
	/**
	 * Tiles not yet eaten; drops by 2 per match, and reaching 0 fires onEmpty.
	 */
	private int remaining = size_x * size_y;
	/**
	 * Slide rules applied after each match; Classic is not handled by slide, so with it tiles stay
	 * where they are.
	 */
	private LineType primaryMode = LineType.Classic, secondaryMode = LineType.Classic;
	/**
	 * Decides which tiles use primaryMode and which use secondaryMode; None gives t1 the primary
	 * rule and t2 the secondary.
	 */
	private Direction edge = Direction.None;
	/**
	 * Scratch list of non-eaten tiles for shuffle, sized for the full grid.
	 */
	private Tile[] freeTiles = new Tile[size_x * size_y];
	/**
	 * Set while animateTiles or shuffle rearranges tiles, so a call made during that work returns
	 * at once.
	 */
	private boolean busy = false;
	/**
	 * Scratch line of tiles for slide; 16 entries fit the longest line, a full row, while
	 * diagonals hold at most 9.
	 */
	private Tile[] moveBuffer = new Tile[size_x];
	/**
	 * When set, successful matches also report onEat; tryEat passes doAction true, so its report
	 * depends on this flag too.
	 */
	private boolean notifyEat = false;
	/**
	 * All tiles share this listener; a touch down on a tile, not a release, passes it to
	 * selectTile.
	 */
	private ActorGestureListener tapListener = new ActorGestureListener() {
		@Override
		public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
			selectTile((Tile) event.getListenerActor());
		}
	};

	/** Bottom-left corner of the grid */
	private float originX, originY;

	/**
	 * Rotates len tiles one step along a line: each tile takes the saved cell of its neighbour
	 * nearer the start of the array (lowToHigh false) or nearer the end (true), and the tile at
	 * the wrapping end takes the far end's cell. Example for an Up slide from row 2: the buffer
	 * holds rows 2, 1, 0, so the row 1 tile moves to row 2, the row 0 tile to row 1, and the eaten
	 * tile to row 0. grid, column and row change at once; only the 0.2 s moves are animated.
	 */
	private void animateTiles(Tile[] tiles, int len, boolean lowToHigh,
			Interpolation type) {

		if (busy)
			return;
		busy = true;

		if (len == 0)
			return;

		// All positions are saved before any move, because the loop overwrites column and
		// row while it still reads the neighbours' original values.
		for (int i = 0; i < len; i++) {
			tiles[i].saveState();
		}

		if (!lowToHigh) {

			for (int i = 0; i < len; i++) {
				Tile t = tiles[i];
				Tile n = i == len - 1 ? tiles[0] : tiles[i + 1];

				n.column = t.savedColumn;
				n.row = t.savedRow;

				grid[n.column][n.row] = n;

				// Eaten tiles are already scaling out and being removed, so they change cell
				// without a move action.
				if (!n.selected) {
					n.addAction(Actions.moveTo(originX + n.column * sep, originY
							+ n.row * tileHeight, .2f, type));
				}

			}
		} else {

			// Walks from the high index down; the order makes no difference because every target
			// cell comes from saved state.
			for (int i = len - 1; i >= 0; i--) {
				Tile t = tiles[i];
				Tile n = i == 0 ? tiles[len - 1] : tiles[i - 1];
				n.column = t.savedColumn;
				n.row = t.savedRow;

				grid[n.column][n.row] = n;

				if (!n.selected) {
					n.addAction(Actions.moveTo(originX + n.column * sep, originY
							+ n.row * tileHeight, .2f, type));
				}
			}
		}

		busy = false;
	}

	/**
	 * Draws the path left in chain by the last successful link check, one pooled line image per
	 * segment, each fading out over 0.2 s and then removing itself. Points at column -1 or size_x,
	 * or at row -1 or size_y, lie just outside the grid; a segment reaching one of them is cut to
	 * end 10 px past the grid edge instead of at that outside cell's centre.
	 */
	private void drawConnectors() {
		for (int i = 0; i < chainLength - 1; i++) {
			int clk = chain[i * 2];
			int rlk = chain[i * 2 + 1];
			int cnext = chain[i * 2 + 2];
			int rnext = chain[i * 2 + 3];
			// Same row means a horizontal segment; the endpoints are swapped so clk is the left
			// one.
			if (rlk == rnext) {
				if (clk > cnext) {
					int temp = clk;
					clk = cnext;
					cnext = temp;
				}
				Actor img = PooledImage.obtain(horizontalLineActive);
				// Worked case: clk -1 and cnext 3 give a width of (3+1-1)*76+10+38 = 276. With x
				// reset to originX-10 below, the line ends at originX+266, the centre of column 3.
				if (clk == -1 || cnext == size_x) {
					img.setWidth((cnext - clk - 1) * sep + 10 + sep / 2);
				} else {
					img.setWidth((cnext - clk) * sep);
				}
				// Row -1 lies below row 0 and row size_y above the top row, so these lines run
				// along the bottom or top edge instead of through a cell centre.
				if (rlk == -1) {
					img.setPosition(originX + clk * sep + sep / 2, originY
							- img.getHeight() + 10);
				} else if (rlk == size_y) {
					img.setPosition(originX + clk * sep + sep / 2, originY
									+ tileHeight * size_y - 10
							);
				} else {
					img.setPosition(originX + clk * sep + sep / 2,
							originY + rlk * tileHeight + tileHeight / 2f
									- img.getHeight() / 2);
					if (clk == -1) {
						img.setX(originX - 10);
					}
				}
				addActor(img);
				img.addAction(Actions.sequence(Actions.fadeOut(.2f),
						Actions.removeActor()));
			} else if (clk == cnext) {
				if (rlk > rnext) {
					int temp = rlk;
					rlk = rnext;
					rnext = temp;
				}
				Actor img = PooledImage.obtain(verticalLineActive);

				if (rlk == -1 || rnext == size_y) {
					img.setHeight((rnext - rlk - 1) * tileHeight + 10
							+ tileHeight / 2f);
				} else {
					img.setHeight((rnext - rlk) * tileHeight);
				}
				if (clk == -1) {
					img.setPosition(
							originX - img.getWidth() + 10,
							originY + rlk * tileHeight + tileHeight / 2f
									);
				} else if (clk == size_x) {
					img.setPosition(
							originX + size_x * sep - 10,
							originY + rlk * tileHeight + tileHeight / 2f
									);
				} else {
					img.setPosition(
							originX + clk * sep + sep / 2 - img.getWidth() / 2f,
							originY + rlk * tileHeight + tileHeight / 2f
									);
					if (rlk == -1) {
						img.setY(originY - 10);
					}
				}
				img.addAction(Actions.sequence(Actions.fadeOut(.2f),
						Actions.removeActor()));
				addActor(img);
			}
		}
	}

	/**
	 * Returns true only for two different, non-eaten cells of the same type that one of the link
	 * checks can join, trying routes with the fewest turns first. The check that succeeds writes
	 * its full path into chain last, and eatPair relies on chain still holding it. Checks that
	 * fail may already have overwritten part of chain through their canLinkStraight calls.
	 */
	private boolean canMatch(Tile t1, Tile t2) {
		if (t1.type != t2.type)
			return false;
		if (t1.selected || t2.selected)
			return false;
		if (t1.column == t2.column && t1.row == t2.row)
			return false;

		if (canLinkStraight(t1.column, t1.row, t2.column, t2.row))
			return true;

		if (canLinkOneTurn(t1, t2)) {
			return true;
		}
		if (canLinkTwoTurns(t1, t2)) {
			return true;
		}

		if (canLinkEdges(t1, t2))
			return true;

		return false;
	}

	/**
	 * Builds a shader that blends each sample between its own colour and a grey value made from a
	 * weighted sum of red, green and blue, using u_colorFactor: 1 keeps full colour and 0 gives
	 * full grey. If compiling fails, it prints the log and returns null, and draw then skips the
	 * shader.
	 */
	public static ShaderProgram createGrayShader() {
		String vertexShader = "attribute vec4 a_position;\n"
				+ "attribute vec4 a_color;\n"
				+ "attribute vec2 a_texCoord0;\n"
				+ "uniform mat4 u_projTrans;\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n\n"
				+ "void main()\n" + "{\n" + "   v_color = a_color;\n"
				+ "   v_color.a = v_color.a * (255.0/254.0);\n"
				+ "   v_texCoords = a_texCoord0;\n"
				+ "   gl_Position =  u_projTrans * a_position;\n"
				+ "}\n";
		String fragmentShader = ""
				+ "#ifdef GL_ES\n"
				+ "#define LOWP lowp\n"
				+ "precision mediump float;\n"
				+ "#else\n"
				+ "#define LOWP \n"
				+ "#endif\n" + "varying LOWP vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "uniform float u_colorFactor;\n"
				+ "void main()\n" + "{\n"
				+ "  vec4 sample = v_color * texture2D(u_texture, v_texCoords);\n "
				+ "float grey = 0.21 * sample.r + 0.71 * sample.g + 0.07 * sample.b;\n "
				+ "gl_FragColor = vec4(sample.r * u_colorFactor + grey * (1.0 - u_colorFactor),"
				+ " sample.g * u_colorFactor + grey * (1.0 - u_colorFactor),"
				+ " sample.b * u_colorFactor + grey * (1.0 - u_colorFactor),"
				+ " sample.a);\n"
				+ "}";

		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		if (shader.isCompiled() == false) {
			System.out.println("Error compiling shader: " + shader.getLog());
			return null;
		}
		return shader;
	}

	private AudioManager sound;

	/**
	 * Builds 144 tiles once and reuses them in every game; later only their types, cells and
	 * drawables change. tileTypes starts as i / 4, so each of the 36 types appears 4 times,
	 * matching the 36 piece drawables.
	 */
	public Board(Skin skin, boolean pikachu) {
		gameData = ((Onet)App.getInstance()).getData();
		random = new Random();
		sound = game.soundManager;
		grid = new Tile[size_x][size_y];
		tiles = new Tile[size_x * size_y];
		tileTypes = new byte[size_x * size_y];

		hintDrawable = skin.getDrawable("block_hint");
		activeBackground = skin.getDrawable("bg_active");

		horizontalLine = skin.getDrawable("horizontal_line");
		verticalLine = skin.getDrawable("vertical_line");

		horizontalLineGreen = skin.getDrawable("horizontal_line_green");
		verticalLineGreen = skin.getDrawable("vertical_line_green");

		// Lines start in the default style until setLineStyle is called.
		horizontalLineActive = horizontalLine;
		verticalLineActive = verticalLine;

		pieces = new Drawable[36];
		this.usePikachu = pikachu;
		this.skin = skin;
		if (pikachu) {
			for (int i = 0; i < pieces.length; i++) {
				pieces[i] = skin.getDrawable("pikachu" + i);
			}
		} else {
			for (int i = 0; i < pieces.length; i++) {
				pieces[i] = skin.getDrawable("image_" + i);
			}
		}

		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new Tile();
			tiles[i].addListener(tapListener);
			tiles[i].setSize(sep,tileHeight);
			tiles[i].setOverlay(hintDrawable);
			tiles[i].setOrigin(Align.center);
			// The second inset value scales with tileHeight / 82, so at the 82 px maximum it is 12
			// when usePikachu is set and 3 otherwise.
			tiles[i].setInset(usePikachu ? 8 : 3, (usePikachu ? 12 : 3)
					* tileHeight / 82f);
			tileTypes[i] = (byte) (i / 4);
		}

		grayShader = createGrayShader();
	}

	/**
	 * Applies one slide rule to the line through the eaten tile t: moveBuffer gets the cells
	 * running from t to the edge where the eaten tile will be parked, and animateTiles rotates
	 * them. Rules named Vertical split the board at column 8 and Horizontal ones at row 4. In the
	 * half where the plain rule's line already stays inside, that plain rule is used; in the other
	 * half the line stops at the split, so each half rearranges on its own. Classic and any value
	 * not listed leave the tiles in place.
	 */
	private void slide(Tile t, LineType dir) {

		int len = 0;
		switch (dir) {
		case Up:
			// Up: cells from t.row down to 0, so each lower tile rises one row and the eaten tile
			// ends in row 0.
			for (int r = t.row; r >= 0; r--) {
				moveBuffer[len++] = grid[t.column][r];
			}
			animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			break;
		case Down:
			for (int r = t.row; r < size_y; r++) {
				moveBuffer[len++] = grid[t.column][r];
			}
			animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			break;
		case Left:
			for (int c = t.column; c < size_x; c++) {
				moveBuffer[len++] = grid[c][t.row];
			}
			animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			break;
		case Right:
			// Right: cells from 0 to t.column with t last; lowToHigh true moves each tile one
			// column right and parks the eaten tile in column 0.
			for (int c = 0; c <= t.column; c++) {
				moveBuffer[len++] = grid[c][t.row];
			}
			animateTiles(moveBuffer, len, true, Interpolation.bounceOut);
			break;
		case D1Up:
			// D1 lines keep column minus row constant and D2 lines keep column plus row constant;
			// each loop stops at whichever border it reaches first.
			for (int i = 0; t.column - i >= 0 && t.row - i >= 0; i++) {
				moveBuffer[len++] = grid[t.column - i][t.row - i];
			}
			animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			break;
		case D1Down:
			for (int i = 0; t.column + i < size_x && t.row + i < size_y; i++) {
				moveBuffer[len++] = grid[t.column + i][t.row + i];
			}
			animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			break;
		case D2Up:
			for (int i = 0; t.column + i < size_x && t.row - i >= 0; i++) {
				moveBuffer[len++] = grid[t.column + i][t.row - i];
			}
			animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			break;
		case D2Down:
			for (int i = 0; t.column - i >= 0 && t.row + i < size_y; i++) {
				moveBuffer[len++] = grid[t.column - i][t.row + i];
			}
			animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			break;
		case VerticalLeft:
			// Worked case: a tile at column 3 collects columns 3 to 7, so columns 4 to 7 shift
			// left by one and the eaten tile parks in column 7. From column 8 up, the plain Left
			// line already stays right of the split.
			if (t.column >= 8) {
				slide(t, LineType.Left);
			} else {
				for (int c = t.column; c < 8; c++) {
					moveBuffer[len++] = grid[c][t.row];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			}
			break;
		case VerticalRight:
			if (t.column < 8) {
				slide(t, LineType.Right);
			} else {
				for (int c = 8; c <= t.column; c++) {
					moveBuffer[len++] = grid[c][t.row];
				}
				animateTiles(moveBuffer, len, true, Interpolation.bounceOut);
			}
			break;
		case VerticalD1Up:
			if (t.column < 8) {
				slide(t, LineType.D1Up);
			} else {
				for (int i = 0; t.column - i >= 8 && t.row - i >= 0; i++) {
					moveBuffer[len++] = grid[t.column - i][t.row - i];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);

			}
			break;
		case VerticalD1Down:
			if (t.column >= 8) {
				slide(t, LineType.D1Down);
			} else {
				for (int i = 0; t.column + i < 8 && t.row + i < size_y; i++) {
					moveBuffer[len++] = grid[t.column + i][t.row + i];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			}
			break;
		case VerticalD2Up:
			if (t.column >= 8) {
				slide(t, LineType.D2Up);
			} else {
				for (int i = 0; t.column + i < 8 && t.row - i >= 0; i++) {
					moveBuffer[len++] = grid[t.column + i][t.row - i];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);

			}
			break;
		case VerticalD2Down:
			if (t.column < 8) {
				slide(t, LineType.D2Down);
			} else {
				for (int i = 0; t.column - i >= 8 && t.row + i < size_y; i++) {
					moveBuffer[len++] = grid[t.column - i][t.row + i];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			}
			break;
		case HorizontalUp:
			// Split at row 4: tiles in rows 0 to 3 use the plain rule, while those in row 4 and
			// above collect cells only down to row 4.
			if (t.row < 4) {
				slide(t, LineType.Up);
			} else {
				for (int r = t.row; r >= 4; r--) {
					moveBuffer[len++] = grid[t.column][r];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			}
			break;
		case HorizontalDown:
			if (t.row >= 4) {
				slide(t, LineType.Down);
			} else {
				for (int r = t.row; r < 4; r++) {
					moveBuffer[len++] = grid[t.column][r];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			}
			break;
		case HorizontalD1Up:
			if (t.row < 4) {
				slide(t, LineType.D1Up);
			} else {
				for (int i = 0; t.column - i >= 0 && t.row - i >= 4; i++) {
					moveBuffer[len++] = grid[t.column - i][t.row - i];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);

			}
			break;
		case HorizontalD1Down:
			if (t.row >= 4) {
				slide(t, LineType.D1Down);
			} else {
				for (int i = 0; t.column + i < size_x && t.row + i < 4; i++) {
					moveBuffer[len++] = grid[t.column + i][t.row + i];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			}
			break;
		case HorizontalD2Up:
			if (t.row < 4) {
				slide(t, LineType.D2Up);
			} else {
				for (int i = 0; t.column + i < size_x && t.row - i >= 4; i++) {
					moveBuffer[len++] = grid[t.column + i][t.row - i];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);

			}
			break;
		case HorizontalD2Down:
			if (t.row >= 4) {
				slide(t, LineType.D2Down);
			} else {
				for (int i = 0; t.column - i >= 0 && t.row + i < 4; i++) {
					moveBuffer[len++] = grid[t.column - i][t.row + i];
				}
				animateTiles(moveBuffer, len, false, Interpolation.bounceOut);
			}
			break;
		default:
			break;
		}
	}

	private Random random;

	private void onHint(Tile t1, Tile t2) {
		if (listener != null) {
			listener.onHint(t1, t2);
		}
	}

	public void setLineStyle(boolean green) {
		if (green) {
			verticalLineActive = verticalLine;
			horizontalLineActive = horizontalLine;
		} else {
			verticalLineActive = verticalLineGreen;
			horizontalLineActive = horizontalLineGreen;
		}

	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setNotifyEat(boolean notifyEat) {
		this.notifyEat = notifyEat;
	}

	/**
	 * newGame depends only on random and the fixed starting type list, so the same seed deals the
	 * same layout.
	 */
	public void setSeed(long l) {
		random.setSeed(l);
	}

	private Tile[][] grid;
	private Tile[] tiles;
	private byte[] tileTypes;

	private Drawable hintDrawable;
	private Drawable activeBackground;
	/** Default */
	private Drawable horizontalLine, verticalLine;
	private Drawable horizontalLineGreen, verticalLineGreen;
	/** Depended on style */
	private Drawable horizontalLineActive, verticalLineActive;

	private Drawable[] pieces;

	private boolean usePikachu = true;
	private Skin skin;

	/**
	 * Switches every piece drawable to the other set and redraws each tile from its type; a tile
	 * whose type is outside 0 to 35 keeps its current drawable.
	 */
	public void setPikachu(boolean pikachu) {
		if (usePikachu == pikachu)
			return;
		usePikachu = pikachu;

		if (pikachu) {
			for (int i = 0; i < pieces.length; i++) {
				pieces[i] = skin.getDrawable("pikachu" + i);
			}
		} else {
			for (int i = 0; i < pieces.length; i++) {
				pieces[i] = skin.getDrawable("image_" + i);
			}
		}

		for (int i = 0; i < tiles.length; i++) {
			tiles[i].setInset(usePikachu ? 8 : 3, (usePikachu ? 12 : 3)
					* tileHeight / 82f);
			if (tiles[i].type >= 0 && tiles[i].type < pieces.length) {
				tiles[i].setDrawable(pieces[tiles[i].type]);
			}

		}
	}

	/**
	 * Rearranges the non-eaten tiles and leaves the eaten cells in place, trying to guarantee a
	 * move. A random tile t1 and another tile of its type, t2, are put on the first pair of free
	 * cells that canMatch can join, and the tiles they displace take t1's and t2's old cells. The
	 * remaining tiles then swap cells in pairs. Returns false when busy, when 2 or fewer free
	 * tiles remain, or when no pair of cells can be joined; in that last case the pairwise swaps
	 * still happen.
	 */
	public boolean shuffle() {

		if (busy)
			return false;
		// Clears the grey fade so the rearranged board draws in colour.
		shaderOn = false;

		sound.playSound(SoundEffect.Swap.id);
		busy = true;
		boolean ok = false;
		int len = 0;
		for (int c = 0; c < size_x; c++) {
			for (int r = 0; r < size_y; r++) {
				if (!grid[c][r].selected) {
					freeTiles[len++] = grid[c][r];
				}
			}
		}

		// With at most one pair left there is nothing to rearrange.
		if (len <= 2) {
			busy = false;
			return false;
		}

		// Shuffle
		for (int i = 0; i < len; i++) {

			// len random swaps mix the list order, which decides both t1 and the order in which
			// cells are tried below.
			int x1 = random.nextInt(len);
			int x2 = random.nextInt(len);

			Tile temp = freeTiles[x1];
			freeTiles[x1] = freeTiles[x2];
			freeTiles[x2] = temp;
		}

		Tile t1 = freeTiles[random.nextInt(len)], t2 = null;
		// t2 becomes the first other tile of t1's type in the mixed list.
		for (int i = 0; i < len; i++) {
			t2 = freeTiles[i];
			if (t2.type == t1.type && t2 != t1) {
				break;
			}
		}

		// Each free tile records its cell and type, and type -1 marks it as not yet placed; the
		// placement and reset passes below read the saved values.
		for (int i = 0; i < len; i++) {
			freeTiles[i].saveState();
			freeTiles[i].type = -1;
		}

		// Find two cells that can be linked and put the pair t1/t2 there
		loop: for (int i = 0; i < len; i++) {
			Tile s1 = freeTiles[i];
			for (int j = i + 1; j < len; j++) {
				Tile s2 = freeTiles[j];
				// Setting only these two to type 0 makes canMatch test just whether the cells can
				// be joined, because the path checks look at the eaten flags and never at other
				// tiles' types.
				s1.type = 0;
				s2.type = 0;
				if (canMatch(s1, s2)) {
					ok = true;
					s1.type = -1;
					s2.type = -1;

					int t1c = t1.column;
					int t1r = t1.row;
					int t2c = t2.column;
					int t2r = t2.row;

					int s1c = s1.column;
					int s1r = s1.row;
					int s2c = s2.column;
					int s2r = s2.row;

					// Restoring t1's and t2's types marks them as placed, so the reset pass skips
					// them.
					t1.type = t1.savedType;
					t1.column = s1c;
					t1.row = s1r;

					t2.type = t2.savedType;
					t2.column = s2c;
					t2.row = s2r;

					grid[t1.column][t1.row] = t1;
					grid[s2c][s2r] = t2;

					t1.clearActions();
					t2.clearActions();
					t1.addAction(Actions.moveTo(t1.column * sep + originX, t1.row
							* tileHeight + originY, 0.5f));
					t2.addAction(Actions.moveTo(t2.column * sep + originX, t2.row
							* tileHeight + originY, 0.5f));

					// Move the displaced tiles into the cells left by t1 and t2
					if (s1 != t2 || s2 != t1) {
						// The outer test skips the case where the chosen cells are exactly t2's
						// and t1's, where the two just trade places. Example for this branch: t1
						// at A and t2 at B, with chosen cells B and C; t1 goes to B, t2 to C, and
						// s2 moves from C to A.
						if (s1 == t2) {
							s2.column = t1c;
							s2.row = t1r;
							s2.type = s2.savedType;
							grid[t1c][t1r] = s2;

							s2.clearActions();
							s2.addAction(Actions.moveTo(s2.column * sep + originX,
									s2.row * tileHeight + originY, 0.5f));
						} else if (s2 == t1) {
							s1.type = s1.savedType;
							s1.column = t2c;
							s1.row = t2r;
							grid[t2c][t2r] = s1;

							s1.clearActions();
							s1.addAction(Actions.moveTo(s1.column * sep + originX,
									s1.row * tileHeight + originY, 0.5f));
						} else {
							s1.type = s1.savedType;
							s1.column = t1c;
							s1.row = t1r;

							grid[t1c][t1r] = s1;

							s1.clearActions();
							s1.addAction(Actions.moveTo(s1.column * sep + originX,
									s1.row * tileHeight + originY, 0.5f));

							s2.type = s2.savedType;
							s2.column = t2c;
							s2.row = t2r;

							grid[t2c][t2r] = s2;

							s2.clearActions();
							s2.addAction(Actions.moveTo(s2.column * sep + originX,
									s2.row * tileHeight + originY, 0.5f));
						}
					}

					break loop;
				}
				// No link between these cells, so both go back to unplaced before the next
				// candidate.
				s1.type = -1;
				s2.type = -1;
			}
		}

		// Reset
		for (int i = 0; i < len; i++) {
			// Each still-unplaced tile trades saved cells with the next unplaced one in list
			// order, and both then count as placed. With an odd count the last tile keeps its cell
			// and only gets its type back in the loop after this one.
			Tile s1 = freeTiles[i];
			if (s1.type == -1) {
				for (int j = i + 1; j < len; j++) {
					Tile s2 = freeTiles[j];
					if (s2.type == -1) {
						s1.type = s1.savedType;
						s2.type = s2.savedType;
						s1.column = s2.savedColumn;
						s1.row = s2.savedRow;

						s2.column = s1.savedColumn;
						s2.row = s1.savedRow;

						grid[s1.column][s1.row] = s1;
						grid[s2.column][s2.row] = s2;

						s1.clearActions();
						s2.clearActions();
						s1.addAction(Actions.moveTo(s1.column * sep + originX, s1.row
								* tileHeight + originY, 0.5f));
						s2.addAction(Actions.moveTo(s2.column * sep + originX, s2.row
								* tileHeight + originY, 0.5f));
						break;
					}
				}
			}
		}
		for (int i = 0; i < len; i++) {
			Tile s1 = freeTiles[i];
			if (s1.type == -1) {
				s1.type = s1.savedType;
			}
		}

		busy = false;
		return ok;
	}

	/**
	 * Writes the grid row by row from row 0, left to right, as 144 comma-separated numbers: 0 for
	 * an eaten cell, type + 1 otherwise. A type 0 tile at column 0, row 0 therefore starts the
	 * string with 1, and loadBoard reads entry r * 16 + c back into the same cell.
	 */
	public String encodeBoard() {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < size_y; r++) {
			for (int c = 0; c < size_x; c++) {
				if (grid[c][r].selected) {
					sb.append('0');
				} else {
					sb.append(grid[c][r].type + 1);
				}
				if (!(c == size_x - 1 && r == size_y - 1)) {
					sb.append(',');
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Handles a tap. An eaten tile is ignored; the first tap highlights a tile and remembers it; a
	 * second tap on another tile tries the pair through tryMatch and clears the remembered tile
	 * either way. Tapping the remembered tile again does nothing, so it stays highlighted.
	 */
	protected void selectTile(Tile target) {
		if (target.selected)
			return;

		if (selected == null) {
			sound.playSound(SoundEffect.ItemClick.id);
			selected = (target);
			target.setBackground(activeBackground);
			// With no config set, the check that can show an interstitial is skipped.
			if (config == null)
				return;
			// An interstitial is requested on a first pick only when config enables it, after
			// enough sessions, and once remaining has dropped to the configured tile count.
			if (gameData != null && config.interInGameEnabled
					&& gameData.sessionCount >= config.interInGameSessionCount) {
				if (remaining <= config.interInGameTileRemain) {
					game.adsManager.showInterstitial(null);
				}
			}
		} else if (selected != target) {

			if (tryMatch(selected, target, notifyEat)) {
				target.setBackground(activeBackground);
				sound.playSound(SoundEffect.ItemMatch.id);
				selected = null;
			} else {
				// Only the first tile had a highlight, so only it goes back to the default
				// background.
				sound.playSound(SoundEffect.ItemNotMatch.id);
				selected.setBackground(defaultBackground);
				selected = null;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (shaderOn && grayShader != null) {
			savedShader = batch.getShader();
			batch.setShader(grayShader);
			grayShader.setUniformf("u_colorFactor", shaderAction.getValue());
		}
		super.draw(batch, parentAlpha);

		if (shaderOn && grayShader != null) {
			batch.setShader(savedShader);
		}
	}

	private ShaderProgram savedShader;

	/**
	 * Checks a single horizontal or vertical run between two cells: neighbouring cells always
	 * link, and otherwise every cell strictly between must be eaten; the end cells themselves are
	 * not checked. Cells on neither the same row nor the same column return false and leave chain
	 * untouched. A success overwrites chain with the two points, even when the call is part of a
	 * longer route.
	 */
	public boolean canLinkStraight(int clk, int rlk, int clt, int rlt) {

		if (clk == clt) {
			if (Math.min(rlk, rlt) + 1 == Math.max(rlk, rlt)) {
				chain[0] = clk;
				chain[1] = rlk;
				chain[2] = clt;
				chain[3] = rlt;
				chainLength = 2;
				return true;
			} else {
				for (int r = Math.min(rlk, rlt) + 1; r <= Math.max(rlk, rlt) - 1; r++) {
					if (!grid[clk][r].selected) {
						return false;
					}
				}
				chain[0] = clk;
				chain[1] = rlk;
				chain[2] = clt;
				chain[3] = rlt;
				chainLength = 2;
				return true;
			}
		} else if (rlk == rlt) {
			if (Math.min(clk, clt) + 1 == Math.max(clk, clt)) {
				chain[0] = clk;
				chain[1] = rlk;
				chain[2] = clt;
				chain[3] = rlt;
				chainLength = 2;
				return true;
			} else {
				for (int c = Math.min(clk, clt) + 1; c <= Math.max(clk, clt) - 1; c++) {
					if (!grid[c][rlk].selected) {
						return false;
					}
				}
				chain[0] = clk;
				chain[1] = rlk;
				chain[2] = clt;
				chain[3] = rlt;
				chainLength = 2;
				return true;
			}
		}

		return false;
	}

	/**
	 * Looks for three-run routes that leave the span between the tiles. It first goes sideways
	 * past the left tile (start) or the right tile (end); then, after reordering by row, below the
	 * lower tile or above the upper one; then around the four borders through the virtual rows -1
	 * and size_y and the virtual columns -1 and size_x.
	 */
	public boolean canLinkEdges(Tile t1, Tile t2) {

		Tile start, end;

		if (t1.column <= t2.column) {
			start = t1;
			end = t2;
		} else {
			start = t2;
			end = t1;
		}

		// Walks left from start while its row stays empty. Each column whose cell in end's row is
		// empty needs a clear run across to end and a clear run along the column. A blocked run
		// across ends the search, because any column further left has to cross the same cell.
		for (int c = start.column - 1; c >= 0; c--) {
			if (!grid[c][start.row].selected) {
				break;
			}
			if (grid[c][end.row].selected) {
				if (canLinkStraight(c, end.row, end.column, end.row)) {
					if (canLinkStraight(c, start.row, c, end.row)) {

						chain[0] = end.column;
						chain[1] = end.row;
						chain[2] = c;
						chain[3] = end.row;
						chain[4] = c;
						chain[5] = start.row;
						chain[6] = start.column;
						chain[7] = start.row;

						chainLength = 4;
						return true;
					}
				} else {
					break;
				}
			}
		}

		// Mirror case to the right of end, walking along end's row.
		for (int c = end.column + 1; c < size_x; c++) {
			if (!grid[c][end.row].selected) {
				break;
			}
			if (grid[c][start.row].selected) {
				if (canLinkStraight(c, start.row, start.column, start.row)) {
					if (canLinkStraight(c, end.row, c, start.row)) {

						chain[0] = start.column;
						chain[1] = start.row;
						chain[2] = c;
						chain[3] = start.row;
						chain[4] = c;
						chain[5] = end.row;
						chain[6] = end.column;
						chain[7] = end.row;

						chainLength = 4;
						return true;
					}
				} else {
					break;
				}
			}
		}

		// From here start is the tile with the lower row and end the one with the higher row.
		if (start.row > end.row) {
			Tile temp = start;
			start = end;
			end = temp;
		}

		// Walks down below start, using the same reasoning as the column loops: a blocked vertical
		// run to end ends the search.
		for (int r = start.row - 1; r >= 0; r--) {
			if (!grid[start.column][r].selected) {
				break;
			}
			if (grid[end.column][r].selected) {
				if (canLinkStraight(end.column, r, end.column, end.row)) {
					if (canLinkStraight(end.column, r, start.column, r)) {
						chain[0] = end.column;
						chain[1] = end.row;
						chain[2] = end.column;
						chain[3] = r;
						chain[4] = start.column;
						chain[5] = r;
						chain[6] = start.column;
						chain[7] = start.row;

						chainLength = 4;
						return true;
					}
				} else {
					break;
				}
			}
		}

		for (int r = end.row + 1; r < size_y; r++) {
			if (!grid[end.column][r].selected) {
				break;
			}
			if (grid[start.column][r].selected) {
				if (canLinkStraight(start.column, r, start.column, start.row)) {
					if (canLinkStraight(start.column, r, end.column, r)) {
						chain[0] = end.column;
						chain[1] = end.row;
						chain[2] = end.column;
						chain[3] = r;
						chain[4] = start.column;
						chain[5] = r;
						chain[6] = start.column;
						chain[7] = start.row;

						chainLength = 4;
						return true;
					}
				} else {
					break;
				}
			}
		}

		{
			// Bottom-border route: each tile must either sit in row 0 or see a clear column down
			// to an eaten cell in row 0, and the path then runs along row -1 outside the grid.
			// Example: start at (2,3) and end at (9,0) need (2,0), (2,1) and (2,2) eaten, giving
			// chain (2,3), (2,-1), (9,-1), (9,0).
			boolean ok = true;
			outer: {
				if (start.row != 0) {
					if (grid[start.column][0].selected) {
						if (!canLinkStraight(start.column, start.row, start.column, 0)) {
							ok = false;
							break outer;
						}
					} else {
						ok = false;
						break outer;
					}
				}
				if (end.row != 0) {
					if (grid[end.column][0].selected) {
						if (!canLinkStraight(end.column, end.row, end.column, 0)) {
							ok = false;
							break outer;
						}
					} else {
						ok = false;
						break outer;
					}
				}
			}
			if (ok) {
				chain[0] = start.column;
				chain[1] = start.row;
				chain[2] = start.column;
				chain[3] = -1;
				chain[4] = end.column;
				chain[5] = -1;
				chain[6] = end.column;
				chain[7] = end.row;

				chainLength = 4;
				return true;
			}

		}

		{
			// Same test against the top row, routing through row size_y.
			boolean ok = true;
			outer: {
				if (start.row != size_y - 1) {
					if (grid[start.column][size_y - 1].selected) {
						if (!canLinkStraight(start.column, start.row, start.column, size_y - 1)) {
							ok = false;
							break outer;
						}
					} else {
						ok = false;
						break outer;
					}
				}
				if (end.row != size_y - 1) {
					if (grid[end.column][size_y - 1].selected) {
						if (!canLinkStraight(end.column, end.row, end.column, size_y - 1)) {
							ok = false;
							break outer;
						}
					} else {
						ok = false;
						break outer;
					}
				}
			}

			if (ok) {
				chain[0] = start.column;
				chain[1] = start.row;
				chain[2] = start.column;
				// size_y is the virtual row just above the top row, which
				// drawConnectors treats as outside the grid.
				chain[3] = size_y;
				chain[4] = end.column;
				chain[5] = size_y;
				chain[6] = end.column;
				chain[7] = end.row;

				chainLength = 4;
				return true;
			}

		}

		{
			// Left-border route through column -1: each tile must be in column 0 or see a clear
			// run to an eaten cell in column 0.
			boolean ok = true;
			outer: {
				if (start.column != 0) {
					if (grid[0][start.row].selected) {
						if (!canLinkStraight(start.column, start.row, 0, start.row)) {
							ok = false;
							break outer;
						}
					} else {
						ok = false;
						break outer;
					}
				}
				if (end.column != 0) {
					if (grid[0][end.row].selected) {
						if (!canLinkStraight(end.column, end.row, 0, end.row)) {
							ok = false;
							break outer;
						}
					} else {
						ok = false;
						break outer;
					}
				}
			}

			if (ok) {
				chain[0] = start.column;
				chain[1] = start.row;
				chain[2] = -1;
				chain[3] = start.row;
				chain[4] = -1;
				chain[5] = end.row;
				chain[6] = end.column;
				chain[7] = end.row;

				chainLength = 4;
				return true;
			}

		}

		{
			// Right-border route through column size_x, with the same rule against column size_x -
			// 1.
			boolean ok = true;
			outer: {
				if (start.column != size_x - 1) {
					if (grid[size_x - 1][start.row].selected) {
						if (!canLinkStraight(start.column, start.row, size_x - 1, start.row)) {
							ok = false;
							break outer;
						}
					} else {
						ok = false;
						break outer;
					}
				}
				if (end.column != size_x - 1) {
					if (grid[size_x - 1][end.row].selected) {
						if (!canLinkStraight(end.column, end.row, size_x - 1, end.row)) {
							ok = false;
							break outer;
						}
					} else {
						ok = false;
						break outer;
					}
				}
			}

			if (ok) {
				chain[0] = start.column;
				chain[1] = start.row;
				chain[2] = size_x;
				chain[3] = start.row;
				chain[4] = size_x;
				chain[5] = end.row;
				chain[6] = end.column;
				chain[7] = end.row;

				chainLength = 4;
				return true;
			}

		}

		return false;
	}

	/**
	 * Finds two-turn routes that stay inside the span between the tiles, with start as the
	 * lower-row tile. It first tries a middle horizontal run at a row strictly between them,
	 * reached by walking up start's column. It then tries a middle vertical run at a column
	 * strictly between them, reached by walking along start's row. Routes outside the span are
	 * left to canLinkEdges.
	 */
	public boolean canLinkTwoTurns(Tile t1, Tile t2) {

		Tile start, end;
		if (t1.row <= t2.row) {
			start = t1;
			end = t2;
		} else {
			start = t2;
			end = t1;
		}

		// Horizontal first
		for (int r = start.row + 1; r <= end.row - 1; r++) {
			// A filled cell in start's column blocks every row beyond it, so the walk stops there.
			if (!grid[start.column][r].selected)
				break;
			if (grid[end.column][r].selected) {
				// A failed pair of runs does not stop the walk, because a higher row may still
				// work.
				if (canLinkStraight(start.column, r, end.column, r)
						&& canLinkStraight(end.column, r, end.column, end.row)) {
					chain[0] = start.column;
					chain[1] = start.row;
					chain[2] = start.column;
					chain[3] = r;
					chain[4] = end.column;
					chain[5] = r;
					chain[6] = end.column;
					chain[7] = end.row;

					chainLength = 4;
					return true;
				}
			}
		}

		// The leftward walk returns false when blocked; since this is the last search, that has
		// the same effect as breaking out.
		if (start.column > end.column) {
			for (int c = start.column - 1; c >= end.column + 1; c--) {
				if (!grid[c][start.row].selected)
					return false;
				if (grid[c][end.row].selected) {
					if (canLinkStraight(c, start.row, c, end.row)
							&& canLinkStraight(c, end.row, end.column, end.row)) {
						chain[0] = start.column;
						chain[1] = start.row;
						chain[2] = c;
						chain[3] = start.row;
						chain[4] = c;
						chain[5] = end.row;
						chain[6] = end.column;
						chain[7] = end.row;

						chainLength = 4;
						return true;
					}
				}
			}
		} else {
			for (int c = start.column + 1; c <= end.column - 1; c++) {
				if (!grid[c][start.row].selected)
					break;
				if (grid[c][end.row].selected) {
					if (canLinkStraight(c, start.row, c, end.row)
							&& canLinkStraight(c, end.row, end.column, end.row)) {
						chain[0] = start.column;
						chain[1] = start.row;
						chain[2] = c;
						chain[3] = start.row;
						chain[4] = c;
						chain[5] = end.row;
						chain[6] = end.column;
						chain[7] = end.row;

						chainLength = 4;
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Tries the two L-shaped routes, each bending at a corner cell that shares a column with one
	 * tile and a row with the other. The corner must be eaten and both runs to it must be clear,
	 * and chain gets three points. Example: tiles at (1,2) and (5,6) try the corners (1,6) and
	 * (5,2).
	 */
	public boolean canLinkOneTurn(Tile t1, Tile t2) {

		Tile start, end;
		if (t1.row <= t2.row) {
			start = t1;
			end = t2;
		} else {
			start = t2;
			end = t1;
		}

		if (grid[start.column][end.row].selected) {
			if (canLinkStraight(start.column, start.row, start.column, end.row)
					&& canLinkStraight(start.column, end.row, end.column, end.row)) {
				chain[0] = start.column;
				chain[1] = start.row;
				chain[2] = start.column;
				chain[3] = end.row;
				chain[4] = end.column;
				chain[5] = end.row;

				chainLength = 3;
				return true;
			}
		}

		if (grid[end.column][start.row].selected) {
			if (canLinkStraight(end.column, end.row, end.column, start.row)
					&& canLinkStraight(end.column, start.row, start.column, start.row)) {
				chain[0] = end.column;
				chain[1] = end.row;
				chain[2] = end.column;
				chain[3] = start.row;
				chain[4] = start.column;
				chain[5] = start.row;

				chainLength = 3;
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes a matched pair: marks both eaten, scales each out over 0.2 s and removes its actor,
	 * then draws chain. chain must still hold this pair's path from the canMatch that approved it.
	 * t1 is slid first, then t2 from its current cell, which t1's slide may already have changed.
	 */
	public void eatPair(Tile t1, Tile t2, LineType primary, LineType secondary,
			Direction edge) {
		t1.selected = true;
		t2.selected = true;

		t1.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f),
				Actions.removeActor()));
		t2.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f),
				Actions.removeActor()));

		drawConnectors();

		// edge picks each tile's rule by half: Left gives primary to columns 0 to 7, Right to
		// columns 8 to 15, Top to rows 4 to 8 and Bottom to rows 0 to 3, and the other half gets
		// secondary.
		switch (edge) {
		case None:
			slide(t1, primary);
			slide(t2, secondary);
			break;
		case Left:
			if (t1.column < size_x / 2) {
				slide(t1, primary);
			} else {
				slide(t1, secondary);
			}

			if (t2.column < size_x / 2) {
				slide(t2, primary);
			} else {
				slide(t2, secondary);
			}
			break;
		case Right:
			if (t1.column < size_x / 2) {
				slide(t1, secondary);
			} else {
				slide(t1, primary);
			}

			if (t2.column < size_x / 2) {
				slide(t2, secondary);
			} else {
				slide(t2, primary);
			}
			break;
		case Top:
			if (t1.row < size_y / 2) {
				slide(t1, secondary);
			} else {
				slide(t1, primary);
			}

			if (t2.row < size_y / 2) {
				slide(t2, secondary);
			} else {
				slide(t2, primary);
			}
			break;
		case Bottom:
			if (t1.row < size_y / 2) {
				slide(t1, primary);
			} else {
				slide(t1, secondary);
			}

			if (t2.row < size_y / 2) {
				slide(t2, primary);
			} else {
				slide(t2, secondary);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Replays an eat given as cells and expected types. If both cells still hold those types, it
	 * goes through tryMatch with doAction true, so the path, slide and listener reports run just
	 * as for a tap; otherwise it logs the mismatch and returns false.
	 */
	public boolean tryEat(int clk, int rlk, int t1, int clt, int rlt, int t2) {

		if (clk < 0 || clk >= size_x || rlk < 0 || rlt >= size_y) {
			return false;
		}
		Tile tile1 = grid[clk][rlk];
		Tile tile2 = grid[clt][rlt];
		if (tile1.type == t1 && tile2.type == t2) {
			return tryMatch(tile1, tile2, true);
		} else {
			Logger.log("eat null: " + clk + "," + rlk + "," + t1 + "," + clt + "," + rlt + ","
					+ t2 + "," + tile1.type + "," + tile2.type);
		}
		return false;

	}

	/**
	 * Central match step for taps and tryEat. With doAction the pair is eaten and slid, remaining
	 * drops by 2, and the board then reports empty, or stuck if findMove finds nothing in the new
	 * layout. Without doAction the board does not change, but a match is still reported through
	 * onEat, whatever notifyEat says.
	 */
	public boolean tryMatch(Tile t1, Tile t2, boolean doAction) {
		boolean match = canMatch(t1, t2);
		if (match) {
			if (doAction) {
				// The slide moves the eaten tiles too, so their cells are reported as they were.
				int c1 = t1.column, r1 = t1.row, c2 = t2.column, r2 = t2.row;
				eatPair(t1, t2, primaryMode, secondaryMode, edge); // Slide
				if (notifyEat) {
					onEat(c1,r1,t1.type, c2,r2,t2.type);
				}
				remaining -= 2;
				if (remaining == 0) {
					onEmpty();
				} else {
					// grid already holds the slid layout while the tiles are still animating, so
					// this check uses the new positions.
					if (!findMove(true)) {
						onStuck();
					}
				}
			} else {
				onEat(t1.column,t1.row,t1.type, t2.column,t2.row,t2.type);
			}
		}

		return match;
	}

	protected void onEat(int c1, int r1, int t1,
			int c2, int r2, int t2) {
		if (listener != null) {
			listener.onEat(c1,r1,t1, c2,r2, t2);
		}
	}

	protected void onEmpty() {
		if (listener != null) {
			listener.onEmpty();
		}
	}

	protected void onStuck() {
		if (listener != null) {
			listener.onStuck();
		}
	}

	/**
	 * Restarts the colour-to-grey fade: the FloatAction runs from 1 down to 0 over duration, and
	 * draw reads its value each frame. Removing and resetting it first restarts the fade from full
	 * colour.
	 */
	public void startShaderFade(float duration) {
		removeAction(shaderAction);
		shaderAction.reset();
		shaderAction.setDuration(duration);
		addAction(shaderAction);
		shaderOn = true;
	}

	private boolean shaderOn = false;
	/**
	 * Value read as u_colorFactor: 1 is full colour and 0 is full grey.
	 */
	private FloatAction shaderAction = new FloatAction(1, 0);
	private ShaderProgram grayShader;
	/**
	 * Set by newGame or loadBoard; while it is null, selectTile skips the interstitial check.
	 */
	private RemoteGameConfig config;
	private GameData gameData;

	/**
	 * Same search as findMove(true), but the first matching pair is stored in tiles[0] and
	 * tiles[1], so the array needs at least two slots.
	 */
	public boolean findPair(final Tile[] tiles) {

		for (int s1 = 0; s1 < size_x * size_y; s1++) {
			for (int s2 = s1 + 1; s2 < size_x * size_y; s2++) {
				// Cell indexes are row-major: s = 37 gives column 37 % 16 = 5 and row 37 / 16 = 2.
				int d1c = s1 % size_x;
				int d1r = s1 / size_x;

				int d2c = s2 % size_x;
				int d2r = s2 / size_x;
				Tile t1 = grid[d1c][d1r];
				Tile t2 = grid[d2c][d2r];
				if (!t1.selected && !t2.selected && canMatch(t1, t2)) {
					tiles[0] = t1;
					tiles[1] = t2;
					return true;
				}
			}
		}
		return false;
	}

	public int getRemaining() {
		return remaining;
	}

	/**
	 * Highlights the given pair if it can be matched now, and ignores cells outside the grid. As a
	 * side effect canMatch rewrites chain.
	 */
	public void matchAt(int cpik1, int rpik1, int cpik2, int rpik2) {

		if (cpik1 < 0 || rpik1 < 0 || cpik2 < 0 || rpik2 < 0 || cpik1 >= size_x
				|| rpik1 >= size_y || cpik2 >= size_x || rpik2 >= size_y) {
			return;
		}

		final Tile t1 = grid[cpik1][rpik1];
		final Tile t2 = grid[cpik2][rpik2];

		if (!t1.selected && !t2.selected && canMatch(t1, t2)) {
			t1.setOverlayVisible(true);
			t2.setOverlayVisible(true);
		}
	}

	@Override
	protected void sizeChanged() {
		float w = this.getWidth();
		float h = this.getHeight();
		tileHeight = (h - 20f) / size_y;
		if(tileHeight > 82){
			tileHeight = 82;
		}

		originX = (w - size_x * sep) / 2;
		originY = (h - tileHeight * size_y) / 2;

		for (int c = 0; c < size_x; c++) {
			for (int r = 0; r < size_y; r++) {
				if (grid[c][r] != null && !grid[c][r].selected) {
					grid[c][r].clearActions();
					grid[c][r].setPosition(originX + c * sep, originY + r
							* tileHeight);
				}
			}
		}

		// Every tile, eaten ones included, gets the new size and inset so it is ready when reused.
		for (int i = 0; i < tiles.length; i++) {
			tiles[i].setInset(usePikachu ? 8 : 3, (usePikachu ? 12 : 3)
					* tileHeight / 82f);
			tiles[i].setSize(sep,tileHeight);
		}
	}

	/**
	 * Calls findMove(false), so a found pair is also highlighted and sent to the listener as a
	 * hint, not just reported.
	 */
	public boolean hasMove() {
		return findMove(false);
	}

	/** When checkOnly is false the found pair is highlighted and reported as a hint. */
	public boolean findMove(boolean checkOnly) {

		// Tries up to 144*143/2 = 10296 pairs in row-major order and stops at the first one
		// canMatch accepts, so the reported pair is the lowest-index one.
		for (int s1 = 0; s1 < size_x * size_y; s1++) {
			for (int s2 = s1 + 1; s2 < size_x * size_y; s2++) {
				int d1c = s1 % size_x;
				int d1r = s1 / size_x;

				int d2c = s2 % size_x;
				int d2r = s2 / size_x;
				Tile t1 = grid[d1c][d1r];
				Tile t2 = grid[d2c][d2r];
				if (!t1.selected && !t2.selected && canMatch(t1, t2)) {
					if (!checkOnly) {
						t1.setOverlayVisible(true);
						t2.setOverlayVisible(true);
						onHint(t1, t2);
					}

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deals a fresh board: resets the type list to 36 types of 4, mixes it with 144 random swaps,
	 * gives tile r * 16 + c to each cell, and shuffles once if the deal has no move. Positions use
	 * the current originX and originY, and sizeChanged places the tiles again when the size
	 * changes.
	 */
	public void newGame(RemoteGameConfig config) {
		this.config = config;
		shaderOn = false;
		selected = null;
		remaining = size_x * size_y;
		int x;

		for (int i = 0; i < tiles.length; i++) {
			tileTypes[i] = (byte) (i / 4);
		}

		for (int i = 0; i < tileTypes.length; i++) {

			int x1 = random.nextInt(tiles.length);
			int x2 = random.nextInt(tiles.length);

			byte t = tileTypes[x1];
			tileTypes[x1] = tileTypes[x2];
			tileTypes[x2] = t;
		}

		for (int c = 0; c < size_x; c++) {
			for (int r = 0; r < size_y; r++) {

				x = r * size_x + c;

				Tile t = tiles[x];
				t.reset();
				grid[c][r] = t;
				t.column = c;
				t.row = r;
				t.type = tileTypes[x];

				t.setDrawable(pieces[t.type]);
				t.setBackground(defaultBackground);
				t.setOverlayVisible(false);

				addActor(t);
				t.setPosition(originX + c * sep, originY + r * tileHeight);
			}

		}

		if (!findMove(true)) {
			shuffle();
		}
	}

	/**
	 * Restores a board written by encodeBoard. Eaten cells stay in grid with the eaten flag and
	 * pieces[0] as a placeholder but are not added as actors, and remaining counts the non-zero
	 * entries. Any parse or index error prints the trace and returns false after the cells already
	 * read have been set.
	 */
	public boolean loadBoard(String boardData, RemoteGameConfig config) {

		try {
			this.config = config;
			shaderOn = false;
			clearChildren();
			String[] bd = boardData.split(",");
			selected = null;
			remaining = 0;
			for (int c = 0; c < size_x; c++) {
				for (int r = 0; r < size_y; r++) {
					int x = r * size_x + c;
					int t = Integer.parseInt(bd[x]);

					Tile tile = tiles[x];
					tile.reset();

					grid[c][r] = tile;
					tile.column = c;
					tile.row = r;

					if (t > 0) {
						remaining++;
						tile.selected = (false);
						tile.type = (t - 1);

						tile.setDrawable(pieces[tile.type]);
					} else {
						tile.selected = (true);
						tile.setDrawable(pieces[0]);
					}
					tile.setBackground(defaultBackground);
					tile.setOverlayVisible(false);

					if (t > 0) {
						addActor(tile);
					}
					tile.setPosition(originX + c * sep, originY + r * tileHeight);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public void setDefaultBackground(Drawable defaultBg) {
		this.defaultBackground = defaultBg;

	}

	public void setActiveBackground(Drawable activeBackground) {
		this.activeBackground = activeBackground;
	}

	private Drawable defaultBackground;

	/**
	 * A null argument falls back to Classic for either rule or to None for the edge.
	 */
	public void setMode(LineType primary, LineType secondary,
			Direction edge) {
		primaryMode = primary;
		if (primary == null)
			primaryMode = LineType.Classic;
		secondaryMode = secondary;
		if (secondary == null)
			secondaryMode = LineType.Classic;
		this.edge = edge;
		if (edge == null)
			this.edge = Direction.None;
	}

	/**
	 * Maps a level number to a mode. Levels 0 to 6 are fixed combinations; every higher level,
	 * taken modulo max, decodes l = level - 7 as mixed-radix digits, with the edge lowest, then
	 * the secondary mode, then the primary mode, and both modes skip index 0 of LineType. Level 7
	 * gives modes[1], modes[1], edges[0], and level 8 moves on to edges[1].
	 */
	public void setModeByIndex(int level) {

		int max = (modes.length - 1) * (modes.length - 1)
				* edges.length + 7;
		// max counts the 7 fixed levels plus every decoded combination, so level max wraps back to
		// level 0.
		level = level % max;
		switch (level) {
		case 0:
			setMode(LineType.Classic, LineType.Classic, Direction.None);
			break;
		case 1:
			setMode(LineType.Up, LineType.Up, Direction.None);
			break;
		case 2:
			setMode(LineType.Down, LineType.Down, Direction.None);
			break;
		case 3:
			setMode(LineType.Left, LineType.Left, Direction.None);
			break;
		case 4:
			setMode(LineType.Right, LineType.Right, Direction.None);
			break;
		case 5:
			setMode(LineType.Left, LineType.Right, Direction.Left);
			break;
		case 6:
			setMode(LineType.Right, LineType.Left, Direction.Left);
			break;
		default:
			int l = level - 7;
			int dir = l % edges.length;
			l /= edges.length;
			int sec = l % (modes.length - 1);
			l /= (modes.length - 1);
			int prim = l % (modes.length - 1);
			setMode(modes[prim + 1], modes[sec + 1],
					edges[dir]);
			break;
		}

	}
}
