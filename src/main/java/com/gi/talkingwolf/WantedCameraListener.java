/*
 * Click handler that opens ImagePickerDialog, passing the stored activity's context field.
 */
package com.gi.talkingwolf;

import android.view.View;

import com.gi.talkingwolf.ui.ImagePickerDialog;

final class WantedCameraListener implements View.OnClickListener
{
	private WantedActivity wantedActivity;
 
	WantedCameraListener(WantedActivity activity){
		wantedActivity = activity;
    }
 
	public final void onClick(View v)
	{
		ImagePickerDialog.show(wantedActivity.context);
	}
}
