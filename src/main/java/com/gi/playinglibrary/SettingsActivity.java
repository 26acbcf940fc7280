/*
 * Settings screen with five radio buttons for one integer stored under talking_sensibility in the
 * private talking_prefs preferences. onCreate inflates the layout and hooks the OK and cancel
 * buttons to listeners that call saveSettings or finish. It then reads the stored value, using 0
 * if the key is absent or reading throws, and checks the matching button. saveSettings maps the
 * checked button back to a value and commits it before finishing.
 */
package com.gi.playinglibrary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.RadioButton;

public class SettingsActivity extends Activity {

	private int sensibility;

	/**
	 * Protected, which also gives SaveClickListener in this package access.
	 */
	protected final void saveSettings() {
		SharedPreferences preferences = this.getSharedPreferences("talking_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = preferences.edit();

		final RadioButton radioTwo	= (RadioButton) this.findViewById(Ids.radioTwo);
		final RadioButton radioOne	= (RadioButton) this.findViewById(Ids.radioOne);
		final RadioButton radioOptimus	= (RadioButton) this.findViewById(Ids.radioOptimus);
		final RadioButton radioTwoN2 = (RadioButton) this.findViewById(Ids.radioTwoN2);

		// Buttons are tested in the order One, Optimus, TwoN2, Two, giving 1, -1, -2, 2; if none
		// of them is checked, 0 is stored.
		if (radioOne.isChecked()) {
			this.sensibility = 1;
		} else if (radioOptimus.isChecked()) {
			this.sensibility = -1;
		} else if (radioTwoN2.isChecked()) {
			this.sensibility = -2;
		} else if (radioTwo.isChecked()) {
			this.sensibility = 2;
		} else {
			this.sensibility = 0;
		}

		prefsEditor.putInt("talking_sensibility", this.sensibility);
		// commit writes synchronously, so the value is saved before the screen finishes.
		prefsEditor.commit();
		this.finish();
	}

	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.setContentView(Layouts.settingsLayout);

		final Button button_ok = (Button) this.findViewById(Ids.buttonOk);
		button_ok.setOnClickListener(new SaveClickListener(this));

		final Button button_cancel = (Button) this.findViewById(Ids.buttonCancel);
		button_cancel.setOnClickListener(new CancelClickListener(this));

		// Kept as the value when reading the preferences throws.
		this.sensibility = 0;

		try {
			final SharedPreferences prefs = this.getSharedPreferences("talking_prefs", Context.MODE_PRIVATE);
			this.sensibility = prefs.getInt("talking_sensibility", 0);
		} catch (Exception e) {
			Log.e("Settings", "Preferences exception");
			e.printStackTrace();
		}

		final RadioButton radioTwo	= (RadioButton) this.findViewById(Ids.radioTwo);
		final RadioButton radioOne	= (RadioButton) this.findViewById(Ids.radioOne);
		final RadioButton radioZero	= (RadioButton) this.findViewById(Ids.radioZero);
		final RadioButton radioOptimus	= (RadioButton) this.findViewById(Ids.radioOptimus);
		final RadioButton radioTwoN2 = (RadioButton) this.findViewById(Ids.radioTwoN2);
		
		 // Each branch checks one button and unchecks the other four; any value other than 1, -1,
		 // -2 or 2 selects radioZero, so a stored 5 shows as 0.
		 if(this.sensibility == 1) {
			radioTwo.setChecked(false);
			radioOne.setChecked(true);
			radioZero.setChecked(false);
			radioOptimus.setChecked(false);
			radioTwoN2.setChecked(false);
		 } else if(this.sensibility == -1) {
			radioTwo.setChecked(false);
			radioOne.setChecked(false);
			radioZero.setChecked(false);
			radioOptimus.setChecked(true);
			radioTwoN2.setChecked(false);
		 } else if(this.sensibility == -2) {
			radioTwo.setChecked(false);
			radioOne.setChecked(false);
			radioZero.setChecked(false);
			radioOptimus.setChecked(false);
			radioTwoN2.setChecked(true);
		 } else if(this.sensibility == 2) {
			radioTwo.setChecked(true);
			radioOne.setChecked(false);
			radioZero.setChecked(false);
			radioOptimus.setChecked(false);
			radioTwoN2.setChecked(false);
		 } else {
			radioTwo.setChecked(false);
			radioOne.setChecked(false);
			radioZero.setChecked(true);
			radioOptimus.setChecked(false);
			radioTwoN2.setChecked(false);
		 }
	}

}
