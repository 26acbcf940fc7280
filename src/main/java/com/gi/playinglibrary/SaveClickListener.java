/*
 * Click handler that makes the given settings screen store the chosen radio option and close,
 * through saveSettings.
 */
package com.gi.playinglibrary;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

	private SettingsActivity activity;

	SaveClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.saveSettings(); 
	}

}
