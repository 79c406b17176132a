/*
 * Holds game and ad tunables as public fields that other classes read directly, such as the dialog
 * countdown in ContinueDialog. Each config change rereads every key from the ConfigManager,
 * falling back to the default given beside it. Keys don't always match field names, for example
 * "hintContinue" fills hintsPerContinue and "appOpenAdsEnable" fills appOpenAdsEnabled.
 */
package com.synefen.onet.board;

import app.config.ConfigListener;
import app.config.ConfigManager;

public class RemoteGameConfig extends ConfigListener {

	public int hintsPerContinue, swapsPerContinue, hintsClassic, swapsClassic;

	public float continueTime, timeClassic;

	public int appOpenAdsDuration;

	public boolean appOpenAdsEnabled;

	public int appOpenAdsSessionCount;

	public float rewardedInterstitialTime;

	public int appOpenAdsThreshold;

	public boolean interInGameEnabled;

	public int interInGameSessionCount;

	public int interInGameTileRemain;

	public int giftDuration;

	public boolean giftEnabled;

	public int giftMinVelocity, giftMaxVelocity;

	public int giftHintMin, giftHintMax;
	
	public int giftSwapMin, giftSwapMax;
	
	public int giftTimeMin, giftTimeMax;
	
	@Override
	public void onConfigChanged(ConfigManager manager) {
		// Runs the superclass handling before any field is reread.
		super.onConfigChanged(manager);
		
		hintsPerContinue = manager.getInt("hintContinue", 2);
		swapsPerContinue = manager.getInt("swapContinue", 2);
		hintsClassic = manager.getInt("hintClassic", 7);
		swapsClassic = manager.getInt("swapClassic", 7);

		// Read through getInt and widened, so these floats and rewardedInterstitialTime always
		// hold whole numbers; both times default to 600.
		continueTime = manager.getInt("timeContinue", 10 * 60);
		timeClassic = manager.getInt("timeClassic", 10 * 60);

		appOpenAdsDuration = manager.getInt("appOpenAdsDuration", 3 * 60);
		appOpenAdsEnabled = manager.getBoolean("appOpenAdsEnable", true);
		appOpenAdsSessionCount = manager.getInt("appOpenAdsSessionCount", 3);

		rewardedInterstitialTime = manager.getInt("rewardedInterstitialTime", 5);

		appOpenAdsThreshold = manager.getInt("appOpenAdsThreshold", 10_000);

		interInGameEnabled = manager.getBoolean("interInGameEnable", true);
		interInGameSessionCount = manager.getInt("interInGameSessionCount", 3);
		interInGameTileRemain = manager.getInt("interInGameTileRemain", 10);

		giftDuration = manager.getInt("giftDuration", 60);
		giftEnabled = manager.getBoolean("giftEnable", true);
		// Gift settings come as min/max pairs, each read on its own with its own default.
		giftMinVelocity = manager.getInt("giftMinVelocity", 60);
		giftMaxVelocity = manager.getInt("giftMaxVelocity", 120);
		giftHintMin = manager.getInt("giftHintMin", 1);
		giftHintMax = manager.getInt("giftHintMax", 1);
		giftSwapMin = manager.getInt("giftSwapMin", 1);
		giftSwapMax = manager.getInt("giftSwapMax", 1);
		giftTimeMin = manager.getInt("giftTimeMin", 60);
		giftTimeMax = manager.getInt("giftTimeMax", 120);
	}

}
