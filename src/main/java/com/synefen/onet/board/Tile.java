/*
 * A board cell drawn as three stacked images: background, icon, and an overlay that starts hidden.
 * Tile also carries its board type, row and column, plus copies taken by saveState. setInset and
 * setSize together keep the icon inset inside the tile whenever either one changes.
 */
package com.synefen.onet.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class Tile extends Group {

	public int type, column;
	public boolean selected = false;
	public int row;

	public static final int TILE_SIZE = 72;
	private Image icon, overlay, background;
	public int savedType, savedColumn, savedRow;

	/**
	 * Kept so that a later setSize shrinks the icon by the same margins.
	 */
	private float iX, iY;

	public Tile() {
		icon       = new Image();
		background = new Image();
		overlay    = new Image();

		
		addActor(background);
		addActor(icon);
		addActor(overlay);

		overlay.setVisible(false);

		// Only holds until setInset, which moves and resizes the icon.
		icon.setPosition(8, 0);
		icon.setScaling(Scaling.fit);
	}

	public void saveState() {
		savedType = type;
		savedColumn = column;
		savedRow = row;
	}

	public void setOverlayVisible(boolean visible) {
		overlay.setVisible(visible);
	}

	public void setOverlay(Drawable drawable) {
		overlay.setDrawable(drawable);
	}
	
	
	public void setInset(float iX, float iY) {
		this.iX = iX;
		this.iY = iY;
		icon.setPosition(iX, iY);
		icon.setSize(getWidth() - iX * 2, getHeight() - iY * 2);
	}
	
	public void reset() {
		clearActions();
		setColor(Color.WHITE);
		setRotation(0);
		setScale(1);

		selected = false;

		// A value of -1 marks type and position as unassigned; the drawables are left as they are.
		type = -1;
		row = -1;
		column = -1;
		savedRow = -1;
		savedColumn = -1;
		savedType = -1;
	}

	public void setBackground(Drawable drawable) {
		background.setDrawable(drawable);
	}

	public void setDrawable(Drawable drawable) {
		icon.setDrawable(drawable);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		background.setSize(width, height);
		overlay.setSize(width, height);
		icon.setSize(width - iX * 2, height - iY * 2);
	}
}
