/*
 * Play-again click: makes DuelActivity's pistol layout clickable again, then closes the score
 * dialog, which also ends the duel.
 */
package com.gi.talkingwolf.views;

import android.view.View;

import com.gi.talkingwolf.DuelActivity;

final class PlayAgainListener implements View.OnClickListener {
	
	private ScoreDialog dialog;
	
	PlayAgainListener(ScoreDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DuelActivity.pistolLayout.setClickable(true);
		this.dialog.close();
	}
}
