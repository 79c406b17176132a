/*
 * Wraps a rewarded full-screen ad from the Google Mobile Ads SDK behind the BaseRewarded
 * interface. load asks the SDK for an ad asynchronously, and the load callback stores it and
 * reports the outcome to the base class. showWithCallback plays the stored ad and routes reward
 * and close events to the caller's AdCallback. The rewardedAd, rewardListener and rewarded fields
 * are shared between showWithCallback and the SDK callbacks, so a load must succeed before a show
 * does more than report a close.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdapter extends BaseRewarded {
	private String adUnitId;
	private final Activity activity;
	private final boolean immersiveMode;
	private AdRequest adRequest;

	/**
	 * Null means no ad is ready; isLoaded and showWithCallback both key on it.
	 */
	private RewardedAd rewardedAd = null;
	private AdCallback rewardListener;
	/**
	 * Reset at each show and set by the earn listener, so dismissal can tell a rewarded view from
	 * a skipped one.
	 */
	private boolean rewarded = false;

	private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {

		@Override
		public void onAdLoaded(RewardedAd loadedAd) {
			rewardedAd = loadedAd;
			// The ad is configured before notifyLoaded, so it is fully set up by the time the base
			// class hears it is ready.
			rewardedAd.setImmersiveMode(immersiveMode);
			rewardedAd.setFullScreenContentCallback(fullScreenCallback);
			notifyLoaded(adUnitId);
		}

		@Override
		public void onAdFailedToLoad(LoadAdError loadError) {
			rewardedAd = null;
			notifyFailed(adUnitId);
		}
	};

	private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback(){
		@Override
		public void onAdDismissedFullScreenContent() {
			// A shown ad is spent, so it is dropped before the slot reloads.
			rewardedAd = null;
			notifyDismissed(adUnitId);
			// Report a plain close only when no reward was earned
			if (!rewarded && rewardListener != null) {
				rewardListener.onClosed();
			}

		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			rewardedAd = null;
			notifyDismissed(adUnitId);
			if (rewardListener != null) {
				rewardListener.onClosed();
			}
		}
	};

	public RewardedAdapter(Activity context, String adUnitId, boolean immersiveMode) {
		this.adUnitId = adUnitId;
		activity = context;
		this.immersiveMode = immersiveMode;
		adRequest = AdFactory.createAdRequest();
	}

	@Override
	public boolean isLoaded() {
		return rewardedAd != null;
	}

	// Starts loading the ad; the result arrives in loadCallback
	@Override
	public void load() {
		RewardedAd.load(activity, adUnitId, adRequest, loadCallback);
	}

	@Override
	public void showWithCallback(AdCallback callback) {
		// With no ad loaded the callback gets onClosed at once.
		if (rewardedAd != null) {
			// Listener and flag are stored before show because the SDK reports reward and
			// dismissal later, through callbacks that read these fields. Example: a user who
			// watches to the end gets onReward with the amount, and dismissal then skips onClosed;
			// a user who closes early leaves rewarded false, so dismissal sends onClosed.
			rewardListener = callback;
			rewarded = false;
			rewardedAd.show(activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					rewarded = true;
					if (rewardListener != null) {
						rewardListener.onReward(rewardItem.getAmount());
					}
				}
			});
		} else if (callback != null) {
			callback.onClosed();
		}
	}
}
