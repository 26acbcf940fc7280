/*
 * Click handler that marks the amount field as selected by calling setSelected(true) on
 * moneyField.
 */
package com.gi.talkingwolf;

import android.view.View;

final class WantedSelectListener implements View.OnClickListener
{
	private WantedActivity wantedActivity;
 
	WantedSelectListener(WantedActivity activity){
		wantedActivity = activity;
    }
 
	public final void onClick(View v)
	{
		wantedActivity.moneyField.setSelected(true);
	}
}
