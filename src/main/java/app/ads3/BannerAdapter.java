package app.ads3;

import android.widget.RelativeLayout;

import app.ads2.AdConfig;

public class BannerAdapter extends AdConfig {
	/**
	 * Placement for the banner: at the bottom, centred.
	 */
	public RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	{
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	}
	/**
	 * Starts false; nothing here sets it.
	 */
	public boolean loaded = false;
}
