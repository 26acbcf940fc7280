/*
 * Runnable that writes the current DuelActivity.streak as text into the shared score view.
 */
package com.gi.talkingwolf;

final class DuelScoreUpdater implements Runnable
{
	private DuelActivity duelActivity;
 
	DuelScoreUpdater(DuelActivity activity)	{
		duelActivity = activity;
	}
 
	public final void run() {
		DuelActivity.scoreText.setText(String.valueOf(DuelActivity.streak));
	}
}
