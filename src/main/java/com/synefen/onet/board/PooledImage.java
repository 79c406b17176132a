/*
 * Image actor recycled through one shared libGDX Pool. obtain resets scale, visibility, actions,
 * listeners, rotation, colour and user object before setting the drawable. remove hands the image
 * back to that pool once it leaves its parent.
 */
package com.synefen.onet.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;

public class PooledImage extends Image {

	public static Pool<PooledImage> pool = new Pool<PooledImage>() {

		@Override
		protected PooledImage newObject() {
			return new PooledImage();
		}
	};
	/**
	 * Set only by obtain, so images built any other way are never freed. Clearing it after free
	 * stops a later remove from freeing the image again.
	 */
	private Pool owningPool = null;

	public static PooledImage obtain(Drawable drawable) {
		PooledImage image = pool.obtain();
		image.owningPool = pool;
		image.setScale(1);
		image.setVisible(true);
		image.clearActions();
		image.clearListeners();
		image.setRotation(0);
		image.setColor(Color.WHITE);
		image.setUserObject(null);
		image.setDrawable(drawable);
		return image;
	}

	@Override
	public boolean remove() {
		boolean removed = super.remove();
		if (removed) {
			if (owningPool != null) {
				owningPool.free(this);
				owningPool = null;
			}
		}
		return removed;
	}
	
	@Override
	public void setDrawable(Drawable drawable) {
		super.setDrawable(drawable);
		if (drawable != null)
			setSize(drawable.getMinWidth(), drawable.getMinHeight());
	}

}
