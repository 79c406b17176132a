/*
 * A match-result dialog for two players, laid out in three columns: local player, a "vs" image,
 * and remote player. showResult fills in the avatars, names and formatted scores, then picks the
 * result text and sound from a score comparison. It packs the dialog before showing it. The
 * Install and Replay clicks go to onInstall and onReplay, and canCancel refuses cancellation for
 * every object.
 */
package com.synefen.onet.dialog;

import app.App;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.Onet;
import com.synefen.onet.TextFormat;
import com.synefen.onet.common.SoundEffect;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.profile.EllipsisLabel;
import com.synefen.onet.profile.PlayerInfoPanel;

public class GameOverDialog extends BaseDialog {
	private PlayerInfoPanel localCard;
	private PlayerInfoPanel remoteCard;
	private EllipsisLabel localName;
	private EllipsisLabel remoteName;
	private Label localScoreText;
	private Label remoteScoreText;
	protected Button replayButton;
	private Label resultText;
	protected Button installButton;

	public GameOverDialog(Skin skin) {
		super("Game Over", skin);

		Table contentTable = getContentTable();
		contentTable.padTop(70);

		// The boolean picks the local panel (true) or the remote one (false).
		localCard = new PlayerInfoPanel(true);
		remoteCard = new PlayerInfoPanel(false);

		contentTable.add(localCard).size(128);
		contentTable.add(new Image(skin, "vs"));
		contentTable.add(remoteCard).size(128);
		contentTable.row();

		localName = new EllipsisLabel("", skin);
		remoteName = new EllipsisLabel("", skin);
		localName.setAlignment(Align.center);
		remoteName.setAlignment(Align.center);
		contentTable.add(localName).width(150);
		// Empty middle cells keep the names and scores lined up under their cards.
		contentTable.add();
		contentTable.add(remoteName).width(150);
		contentTable.row();

		localScoreText = contentTable.add("").<Label>getActor();
		contentTable.add();
		remoteScoreText = contentTable.add("").<Label>getActor();
		contentTable.row();

		// Spans all three columns, so the result is centred under both players.
		resultText = contentTable.add("").colspan(3).<Label>getActor();

		button(installButton = new TextButton("Install", skin), installButton);
		button(replayButton = new TextButton("Replay", skin), replayButton);

		replayButton.padLeft(20).padRight(20);
		installButton.padLeft(20).padRight(20);

	}

	@Override
	protected void onClick(Object source) {
		super.onClick(source);

		if (source == installButton)
			onInstall();
		else if (source == replayButton)
			onReplay();

	}

	/**
	 * Both UserInfo objects must be non-null, since their names are read. Higher local points win:
	 * 120 against 95 shows "You Win!", plays Win and calls checkShowRate(true). A tie also plays
	 * Win but shows "Draw!". Anything else plays Fail.
	 */
	public Dialog showResult(Stage stage, UserInfo localUser, UserInfo remoteUser, int localPoints, int remotePoints) {
		localCard.setUserInfo(localUser);
		remoteCard.setUserInfo(remoteUser);
		localScoreText.setText(TextFormat.format(localPoints));
		remoteScoreText.setText(TextFormat.format(remotePoints));

		localName.setText(localUser.name);
		remoteName.setText(remoteUser.name);
		
		if (localPoints > remotePoints) {
			resultText.setText("You Win!");
			App.getInstance().soundManager.playSound(SoundEffect.Win.id);
			((Onet) App.getInstance()).checkShowRate(true);
		} else if (localPoints == remotePoints) {
			App.getInstance().soundManager.playSound(SoundEffect.Win.id);
			resultText.setText("Draw!");
		} else  {
			App.getInstance().soundManager.playSound(SoundEffect.Fail.id);
			resultText.setText("You Lose!");
		}
		
		// Repacks because the new names, scores and result text change the widths.
		pack();
		return super.show(stage);
	}

	@Override
	protected boolean canCancel(Object object) {
		// Returns false whatever object is passed.
		return false;
	}

	protected void onInstall() {
		// Both of these hooks throw unless a subclass overrides them.
		throw new NullPointerException();
	}

	protected void onReplay() {
		throw new NullPointerException();
	}

	@Override
	protected void result(Object object) {
		super.result(object);
		// An Install result cancels the dialog first, then calls onInstall.
		if (object == installButton) {
			cancel();
			onInstall();
		}
	}

}
