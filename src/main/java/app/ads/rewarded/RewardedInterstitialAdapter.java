/*
 * Same pattern as the plain rewarded adapter, but built on the SDK's rewarded interstitial format.
 * load requests the ad, and the load callback stores it, applies immersive mode and the
 * full-screen callback, then reports success or failure to BaseRewarded. showWithCallback records
 * the caller's AdCallback and clears the rewarded flag before showing. The dismissal and
 * show-failure callbacks then decide, from that flag, whether the caller also gets onClosed.
 */
package app.ads.rewarded;

import android.app.Activity;

import app.ads2.AdCallback;
import app.ads2.BaseRewarded;
import app.ads3.AdFactory;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class RewardedInterstitialAdapter extends BaseRewarded {
	private String adUnitId;
	private final Activity activity;
	private final boolean immersiveMode;
	private AdRequest adRequest;

	/**
	 * Holds the ready ad; null before a load succeeds and after dismissal, a failed show or a
	 * failed load.
	 */
	private RewardedInterstitialAd rewardedInterstitialAd = null;
	private AdCallback rewardListener;
	/**
	 * Per-show state: false at the start of each show, true once the SDK reports an earned reward.
	 */
	private boolean rewarded = false;

	private RewardedInterstitialAdLoadCallback loadCallback = new RewardedInterstitialAdLoadCallback() {

		@Override
		public void onAdLoaded(RewardedInterstitialAd loadedAd) {
			rewardedInterstitialAd = loadedAd;
			rewardedInterstitialAd.setImmersiveMode(immersiveMode);
			// Without this callback, dismissal would never clear the field or notify the caller.
			rewardedInterstitialAd.setFullScreenContentCallback(fullScreenCallback);
			notifyLoaded(adUnitId);
		}

		@Override
		public void onAdFailedToLoad(LoadAdError loadError) {
			rewardedInterstitialAd = null;
			notifyFailed(adUnitId);
		}
	};

	private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback(){
		@Override
		public void onAdDismissedFullScreenContent() {
			// A shown ad is spent, so it is dropped before the slot reloads.
			rewardedInterstitialAd = null;
			notifyDismissed(adUnitId);
			// Report a plain close only when no reward was earned
			if (!rewarded && rewardListener != null) {
				rewardListener.onClosed();
			}
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			rewardedInterstitialAd = null;
			notifyDismissed(adUnitId);
			// Unlike dismissal, a failed show sends onClosed whatever the rewarded flag holds.
			if (rewardListener != null) {
				rewardListener.onClosed();
			}
		}
	};

	public RewardedInterstitialAdapter(Activity context, String adUnitId, boolean immersiveMode) {
		this.adUnitId = adUnitId;
		activity = context;
		this.immersiveMode = immersiveMode;
		adRequest = AdFactory.createAdRequest();
	}

	@Override
	public boolean isLoaded() {
		return rewardedInterstitialAd != null;
	}

	// Starts loading the ad; the result arrives in loadCallback
	@Override
	public void load() {
		RewardedInterstitialAd.load(activity, adUnitId, adRequest, loadCallback);
	}

	@Override
	public void showWithCallback(AdCallback callback) {
		// With no ad loaded the callback gets onClosed at once.
		if (rewardedInterstitialAd != null) {
			// Stored before show so the SDK callbacks, which run later, see this caller and a
			// cleared flag. For example, an earned reward of amount 10 reaches onReward(10), and
			// the following dismissal sends no onClosed.
			rewardListener = callback;
			rewarded = false;
			rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					rewarded = true;
					if (rewardListener != null) {
						// Only the amount is passed on; the reward type in RewardItem is not
						// forwarded.
						rewardListener.onReward(rewardItem.getAmount());
					}
				}
			});
		} else if (callback != null) {
			callback.onClosed();
		}
	}
}
