package com.gi.talkingwolf;

// Runnable used to update the streak display in the UI thread
final class ScoreTextUpdater implements Runnable
{
	private DuelRestartListener restartListener;
    
	ScoreTextUpdater(DuelRestartListener listener)
	{
		restartListener = listener;
	}
 
	/**
	 * Reads streak when the runnable runs, not when it is posted. It must run on the view's
	 * thread.
	 */
	public final void run()	{
		DuelActivity.scoreText.setText(String.valueOf(DuelActivity.streak));
	}
}
