/*
 * Ad configuration that adds banner layout parameters and an immersive flag, off by default.
 */
package app.ads3;

import android.widget.RelativeLayout;

import app.ads2.AdConfig;

public class AdSettings extends AdConfig {
	public RelativeLayout.LayoutParams layoutParams;
	public boolean immersiveMode = false;
}
