/*
 * A failure dialog that asks the player to watch a video in order to continue. When the remote
 * rewardedInterstitialTime is above zero, showWithMessage starts a visible countdown and requests
 * a rewarded interstitial. If the countdown expires while no action is pending, the dialog hides
 * itself and shows that ad with the stored callback. postResult(false) stops the countdown. Watch
 * and Cancel clicks route to onWatch and onCancel for subclasses to fill in.
 */
package com.synefen.onet.dialog;

import app.App;
import app.ads2.AdCallback;
import app.ads2.AdListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.board.RemoteGameConfig;

public class ContinueDialog extends BaseDialog implements AdListener {
	private Cell<Label> videoCell;
	private Label message;
	private Label countdownLabel;
	private float countdown;
	private AdCallback callback;
	private Button cancelButton;
	private TextButton watchButton;

	public ContinueDialog(Skin skin) {
		super("Failed!", skin);

		Table contentTable = getContentTable();
		contentTable.padLeft(20).padRight(20);

		message = new Label("View 1 video to continue playing?", skin);
		message.setWrap(true);
		message.setWidth(500);
		message.setAlignment(Align.center);
		contentTable.add(message).width(message.getWidth());
		contentTable.row();

		// The label is made once with the "win" style and kept, so showWithMessage can put it back
		// after postResult has emptied the cell.
		videoCell = contentTable.add("", "win");
		countdownLabel = videoCell.<Label>getActor();

		cancelButton = new TextButton("Cancel", skin);
		cancelButton.padLeft(20).padRight(20);
		watchButton = new TextButton("Watch", skin);
		watchButton.padLeft(20).padRight(20);

		button(watchButton, watchButton);
		button(cancelButton, cancelButton);
		pack();

	}

	@Override
	public void postResult(boolean enabled) {
		if (!enabled) {
			countdown = 0;
			videoCell.setActor(null);
		}

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Counts down by frame time and shows the truncated value: 4.7 left displays "4". When the
		// value drops below zero it is clamped to 0, so the ad fires at most once per show.
		if (countdown > 0) {
			countdown -= delta;
			if (countdown < 0) {
				countdown = 0;
				if (pendingAction == null) {
					hide();
					App.getInstance().adsManager.showRewardInter(callback);
				}
			}
			countdownLabel.setText("" + (int) countdown);

		}
	}

	@Override
	protected void onClick(Object source) {
		super.onClick(source);

		if (source == cancelButton) {
			onCancel();
		} else if (source == watchButton) {
			onWatch();
		}

	}

	public void showWithMessage(Stage stage, String m, AdCallback callback) {
		this.message.setText(m);
		// Kept for act, which passes it to showRewardInter when time runs out.
		this.callback = callback;

		countdown = App.getInstance().remoteConfig.getModule(RemoteGameConfig.class).rewardedInterstitialTime;
		if (countdown > 0) {
			videoCell.setActor(countdownLabel);
			// Asks whether a rewarded interstitial is ready on every show where the countdown is
			// positive.
			App.getInstance().adsManager.requestRewardInter(this);
		} else
			videoCell.setActor(null);

		super.show(stage);
	}

	protected void onWatch() {
	}

	protected void onCancel() {
		// Throws unless a subclass overrides it.
		throw new NullPointerException();
	}

}
