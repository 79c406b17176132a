/*
 * Builds the whole help layout once, in the constructor. A sample board sets the width of every
 * column, and the rules text and board sit in a scroll pane 400 units tall. showWithMessage only
 * swaps the top message, repacks and shows.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.board.HelpBoard;

/**
 * Help dialog: a custom message above a scrolling rules panel that contains a sample HelpBoard with
 * its paths drawn.
 */
public class HelpDialog extends BaseDialog {

	private Label helpMessage;
	private Button okButton;

	public HelpDialog(Skin skin) {
		super("Help", skin);

		// Created first, since its width (14 * 72 = 1008) sizes the message cell, the rule labels
		// and the scroll pane.
		HelpBoard board = new HelpBoard(skin);

		Table contentTable = getContentTable();
		contentTable.padLeft(40).padRight(40);

		Table helpTable = new Table(skin);
		ScrollPane scrollPane = new ScrollPane(helpTable, skin);

		helpMessage = new Label("Message", skin);
		helpMessage.setWrap(true);
		helpMessage.setWidth(500);
		helpMessage.setAlignment(Align.center);
		// The cell width of 1008 sets the laid-out width, not the 500 set above.
		contentTable.add(helpMessage).width(board.getWidth());
		contentTable.row();

		helpTable.add("GAME RULES");
		helpTable.row().spaceTop(10);
		helpTable.add("The Objective of this game is to eliminate all icon card by selecting 2 same icon. To be able to eliminate those cards you must follow this rule:")
				.width(board.getWidth()).<Label>getActor().setWrap(true);
		helpTable.row().spaceTop(10);
		helpTable.add("1. The connection path between those cards must not exceed 3 straight lines.").width(board.getWidth())
				.<Label>getActor().setWrap(true);
		helpTable.row().spaceTop(10);
		helpTable.add("2. The connection path between those cards must not blocked by other cards.").width(board.getWidth())
				.<Label>getActor().setWrap(true);
		helpTable.row().spaceTop(30);
		helpTable.add(board).size(board.getWidth(), board.getHeight());
		helpTable.row().spaceTop(10);
		helpTable.add("Game Over Condition: Run out of shuffle point to shuffle the remaining cards.").width(board.getWidth())
				.<Label>getActor().setWrap(true);

		// The fixed 400 height makes the rules, board and game-over text scroll inside the pane.
		contentTable.add(scrollPane).size(board.getWidth(), 400).spaceTop(10);

		okButton = new TextButton("OK", skin);
		okButton.padLeft(20).padRight(20);
		button(okButton, okButton);
		
		
		pack();

	}

	public void showWithMessage(Stage stage, String message) {
		helpMessage.setText(message);
		// Repacks because a new message can wrap to a different number of lines.
		pack();
		super.show(stage);
	}

}
