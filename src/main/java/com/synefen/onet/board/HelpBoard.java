/*
 * Builds a fixed 7-row, 12-column sample board for the help screen and draws numbered connector
 * paths over it. The constructor loads skin drawables and creates a Tile for each non-empty layout
 * cell. It then gives those tiles icons and sizes the group with a one-tile margin on every side.
 * Icons follow the classicIcon setting, because a data listener reruns assignIcons when that
 * setting changes. Lines are added after the tiles, so they draw on top of them.
 */
package com.synefen.onet.board;

import app.App;
import app.data.ObservableData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.synefen.onet.Onet;

public class HelpBoard extends Group {
	/**
	 * Rows go bottom row first, since scene2d y grows upward. A value of -1 leaves the cell empty,
	 * and any other value indexes the 36-entry icon arrays.
	 */
	private static final int[][] layout = {
			{ 4, 19, -1, 13, -1, 14, 10, 16, 0, 17, 18, -1, },
			{ 19, 20, -1, 20, -1, 13, 7, -1, -1, 21, 14, -1, },
			{ 0, 12, 7, 11, -1, 3, 1, 18, -1, 13, 1, 17 },
			{ 2, 2, 9, 14, 8, 9, 12, 15, -1, 17, 4, 2 },
			{ 12, 13, 0, -1, 14, -1, -1, 15, 16, -1, -1, -1 },
			{ -1, 6, 7, 5, 8, 9, 6, 10, 3, -1, 11, -1 },
			{ -1, -1, 0, -1, 1, 2, 3, -1, -1, -1, 4, 5 },
	};
	private Tile[][] tiles;
	private Drawable[] imageDrawables = new Drawable[36], pikachuDrawables = new Drawable[36];

	private final Drawable horizontalLine, verticalLine, horizontalLineGreen, verticalLineGreen;

	/**
	 * Seven tile backgrounds, block_lv1 to block_lv7. assignIcons picks one at random for the
	 * whole board.
	 */
	private Drawable[] blockDrawables;
	
	public HelpBoard(Skin skin) {

		horizontalLine = skin.getDrawable("horizontal_line");
		verticalLine   = skin.getDrawable("vertical_line");
		
		horizontalLineGreen = skin.getDrawable("horizontal_line_green");
		verticalLineGreen   = skin.getDrawable("vertical_line_green");
		
		
		blockDrawables = new Drawable[7];
		for (int i = 0; i < blockDrawables.length; i++) 
			blockDrawables[i] = skin.getDrawable("block_lv" + (i + 1));
		
		

		for (int i = 0; i < pikachuDrawables.length; i++)
			pikachuDrawables[i] = skin.getDrawable("pikachu" + i);

		for (int i = 0; i < imageDrawables.length; i++)
			imageDrawables[i] = skin.getDrawable("image_" + i);

		createTiles(layout, 7, 12);
		assignIcons(7, 12);

		// 14 by 9 tiles is the 12 by 7 grid plus one tile of margin per side, where path points at
		// column -1, row -1 or row 7 land. With TILE_SIZE 72 that is 1008 by 648.
		setSize(Tile.TILE_SIZE * 14, Tile.TILE_SIZE * 9);

		((Onet) App.getInstance()).getData().addListener("classicIcon", new ObservableData.ChangeListener<Boolean>() {

			@Override
			public void onChanged(ObservableData data, String key, Boolean oldValue, Boolean newValue) {
				// Reruns the full assignment, so a setting change also re-rolls the shared
				// background.
				assignIcons(7, 12);
				
			}
		});

		// Each array lists (column, row) points. This one has five points, so its four segments
		// use the plain drawables, while the shorter paths below use the green ones.
		drawPath(skin, new int[] { 0, 1, -1, 1, -1, -1, 1, -1, 1, 0 });
		drawPath(skin, new int[] { 1, 1, 3, 1 });
		drawPath(skin, new int[] { 3, 0, 4, 0, 4, 1, 5, 1 });
		drawPath(skin, new int[] { 9, 0, 9, -1, 11, -1, 11, 2 });

		drawPath(skin, new int[] { 0, 2, -1, 2, -1, 6, 2, 6 });
		drawPath(skin, new int[] { 3, 3, 3, 4, 4, 4 });
		drawPath(skin, new int[] { 5, 3, 5, 5 });
		drawPath(skin, new int[] { 7, 3, 7, 4 });
		drawPath(skin, new int[] { 7, 0, 7, 1, 8, 1, 8, 4 });
		drawPath(skin, new int[] { 3, 5, 3, 7, 11, 7, 11, 6 });
		drawPath(skin, new int[] { 10, 3, 10, 4, 9, 4, 9, 6, 10, 6 });
	}

	/**
	 * Draws one straight segment and a label with its 1-based segment number. Points that differ
	 * in both column and row draw nothing. The extra TILE_SIZE matches the margin offset in
	 * createTiles, and the half tile runs the line through tile centres, so column 1 gives x = 72
	 * + 72 + 36 = 180 before centring.
	 */
	private void drawLine(Skin skin, int startCol, int startRow, int endCol, int endRow, Drawable vLine, Drawable hLine, int linenumber) {
		if (startCol == endCol) {
			Image line = new Image(vLine);
			// Spans centre to centre, so rows 3 to 5 give 2 * 72 = 144.
			line.setHeight(Math.abs(endRow - startRow) * Tile.TILE_SIZE);
			addActor(line);
			line.setPosition(startCol * Tile.TILE_SIZE + Tile.TILE_SIZE + (Tile.TILE_SIZE / 2f) - (line.getWidth() / 2), Math.min(startRow, endRow) * Tile.TILE_SIZE + Tile.TILE_SIZE + Tile.TILE_SIZE / 2);

			Label label = new Label(String.valueOf(linenumber), skin);
			addActor(label);
			label.setPosition(line.getRight() - 20, line.getY() + line.getHeight() / 2 - label.getHeight() / 2);
		} else if (startRow == endRow) {
			Image line = new Image(hLine);
			line.setWidth(Math.abs(endCol - startCol) * Tile.TILE_SIZE);
			addActor(line);
			line.setPosition(Math.min(startCol, endCol) * Tile.TILE_SIZE + Tile.TILE_SIZE + (Tile.TILE_SIZE / 2f), startRow * Tile.TILE_SIZE + Tile.TILE_SIZE + Tile.TILE_SIZE / 2f - line.getHeight() / 2);

			Label label = new Label(String.valueOf(linenumber), skin);
			addActor(label);
			label.setPosition(line.getX() + line.getWidth() / 2f, line.getTop() - 20);
		}
	}

	private void drawPath(Skin skin, int[] path) {
		Drawable vLine, hLine;
		hLine = path.length >= 10 ? horizontalLine : horizontalLineGreen;  
		vLine = path.length >= 10 ? verticalLine   : verticalLineGreen;  

		// n points make n - 1 segments, each joining a point to the next: {1, 1, 3, 1} draws one
		// segment from (1, 1) to (3, 1).
		for (int i = 0; i < path.length / 2 - 1; i++) {
			int startCol = path[i * 2];
			int startRow = path[i * 2 + 1];
			int endCol = path[i * 2 + 2];
			int endRow = path[i * 2 + 3];
			drawLine(skin, startCol, startRow, endCol, endRow, vLine, hLine, i + 1);
		}
	}

	/**
	 * Empty layout cells stay null in tiles, and assignIcons checks for those nulls.
	 */
	private void createTiles(int[][] layout, int rows, int columns) {

		tiles = new Tile[rows][columns];

		for (int row = 0; row < rows; row++) {

			int[] rowData = layout[row];

			for (int col = 0; col < columns; col++) {
				int value = rowData[col];
				if (value != -1) {
					Tile tile = new Tile();
					tile.setSize(Tile.TILE_SIZE, Tile.TILE_SIZE);
					addActor(tile);
					tile.setPosition(col * Tile.TILE_SIZE + Tile.TILE_SIZE, row * Tile.TILE_SIZE + Tile.TILE_SIZE);
					tiles[row][col] = tile;
				}

			}
		}
	}

	private void assignIcons(int rows, int columns) {
		// True selects the pikachu drawables with a 10 by 14 inset; false selects the image
		// drawables with a 4 by 4 inset.
		boolean pikachu = ((Onet) App.getInstance()).getData().isClassicIcon();
		
		Drawable[] drawables = pikachu ? pikachuDrawables : imageDrawables;
		
		// MathUtils.random(6) returns 0 to 6 inclusive, so any of the seven backgrounds can be
		// picked.
		Drawable background = blockDrawables[MathUtils.random(blockDrawables.length - 1)];
		float iX = pikachu ? 10 : 4;
		float iY = pikachu ? 14 : 4;
		
		for (int row = 0; row < rows; row++) {
			int[] rowData = layout[row];
			for (int col = 0; col < columns; col++) {
				int value = rowData[col];
				if (value != -1) {
					Tile tile = tiles[row][col];
					
					if (tile != null) {
						tile.setDrawable(drawables[value]);
						tile.setBackground(background);
						// Relies on the earlier setSize, because setInset sizes the icon from the
						// tile's size: 72 - 2 * 10 = 52 wide and 72 - 2 * 14 = 44 high.
						tile.setInset(iX, iY);
					}
				}
			}
		}
	}
}
