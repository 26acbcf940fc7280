/*
 * Click handler that closes the wanted screen by finishing the activity stored in
 * WantedActivity.activity.
 */
package com.gi.talkingwolf;

import android.view.View;

final class WantedExitListener implements View.OnClickListener
{
	private WantedActivity wantedActivity;
 
	WantedExitListener(WantedActivity activity){
		wantedActivity = activity;
    }
 
	public final void onClick(View v)
	{
		wantedActivity.activity.finish();
	}
}
