/*
 * Click handler that closes the duel screen by calling finish on the shared DuelActivity.instance.
 */
package com.gi.talkingwolf;

import android.view.View;

final class DuelExitListener implements View.OnClickListener
{
	private DuelActivity duelActivity;
 
	DuelExitListener(DuelActivity activity){
		duelActivity = activity;
    }
 
	public final void onClick(View v)
	{
		DuelActivity.instance.finish();
	}
}
