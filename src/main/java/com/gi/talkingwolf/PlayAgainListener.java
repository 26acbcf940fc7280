package com.gi.talkingwolf;

import android.view.View;

final class PlayAgainListener implements View.OnClickListener
{
	//Dialog associated to this listener
	private ScoreDialog scoreDialog;
 
	PlayAgainListener(ScoreDialog dialog){
		scoreDialog = dialog;
    }
 
	//Function called when the button is clicked
	public final void onClick(View v)
	{
		// Restarts through the static resetDuel, which acts on DuelActivity.instance.
		ScoreDialog.resetDuel();
	}
}
