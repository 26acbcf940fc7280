/*
 * Click handler that closes the given settings screen without saving, by finishing that activity.
 */
package com.gi.playinglibrary;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private SettingsActivity activity;

	CancelClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

}
