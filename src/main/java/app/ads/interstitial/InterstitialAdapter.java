package app.ads.interstitial;

import android.app.Activity;

import app.ads2.BaseInterstitial;
import app.ads3.AdFactory;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdapter extends BaseInterstitial {
	private String adUnitId;
	private Activity activity;
	private AdRequest adRequest;

	private InterstitialAd interstitialAd = null;

	private InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
		@Override
		public void onAdLoaded(InterstitialAd loadedAd) {
			interstitialAd = loadedAd;
			// The content callback is attached before notifyLoaded, so a listener that shows at
			// once still gets dismissal reports.
			interstitialAd.setFullScreenContentCallback(fullScreenCallback);
			interstitialAd.setImmersiveMode(immersiveMode);
			notifyLoaded(adUnitId);
		}

		@Override
		public void onAdFailedToLoad(LoadAdError loadError) {
			// Clearing on failure keeps isLoaded false, and show then does nothing.
			interstitialAd = null;
			notifyFailed(adUnitId);
		}
	};

	private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback(){
		@Override
		public void onAdDismissedFullScreenContent() {
			// A shown ad is spent, so it is dropped before the slot reloads.
			interstitialAd = null;
			notifyDismissed(adUnitId);
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			// A failed show is reported as a dismissal, so listeners resume the same way in both
			// cases.
			interstitialAd = null;
			notifyDismissed(adUnitId);
		}
	};

	private boolean immersiveMode;

	public InterstitialAdapter(Activity context, String adUnitId, boolean immersiveMode) {
		this.adUnitId = adUnitId;
		activity = context;
		adRequest = AdFactory.createAdRequest();
		this.immersiveMode = immersiveMode;
	}

	@Override
	public boolean isLoaded() {
		// True from a successful load until the ad is shown or a later load fails.
		return interstitialAd != null;
	}

	// Starts loading the ad; the result arrives in loadCallback
	@Override
	public void load() {
		InterstitialAd.load(activity, adUnitId, adRequest, loadCallback);
	}

	// Displays the loaded ad, if any
	@Override
	public void show() {
		if (interstitialAd != null) {
			interstitialAd.show(activity);
		}
	}
}
