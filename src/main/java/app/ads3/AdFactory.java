/*
 * Builds ad adapters and ad requests. Each create method returns a new adapter for one ad unit and
 * immersive setting, and each adapter calls createAdRequest in its own constructor.
 */
package app.ads3;

import android.app.Activity;

import app.ads.interstitial.InterstitialAdapter;
import app.ads.rewarded.RewardedAdapter;
import app.ads.rewarded.RewardedInterstitialAdapter;
import app.ads2.BaseInterstitial;
import app.ads2.BaseRewarded;

import com.google.android.gms.ads.AdRequest;

public class AdFactory {

	/**
	 * Static, so adapters can get a default request with no extras without holding a factory
	 * instance.
	 */
	public static AdRequest createAdRequest(){
		return new AdRequest.Builder().build();
	}

	public BaseInterstitial createInterstitial(Activity context, String adUnitId, boolean immersiveMode) {
		return new InterstitialAdapter(context, adUnitId, immersiveMode);
	}

	public BaseRewarded createRewarded(Activity context, String adUnitId, boolean immersiveMode) {
		return new RewardedAdapter(context, adUnitId, immersiveMode);
	}

	public BaseRewarded createRewardedInterstitial(Activity context, String adUnitId, boolean immersiveMode) {
		return new RewardedInterstitialAdapter(context, adUnitId, immersiveMode);
	}
}
