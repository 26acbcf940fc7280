package com.gi.talkingwolf.listeners;

import android.content.Intent;
import android.view.View;

import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.WantedActivity;

/**
 * Listener para navegar hacia el afiche de "Wanted".
 */
public final class WantedNavListener implements View.OnClickListener
{
	/**
	 * Cuando el usuario toca el botón, se pasa a la activity
	 * que contiene el afiche.
	 */
	@Override
	public final void onClick(View v)
	{
		// Pauses the session before leaving this activity for the poster.
		Main.pauseSession();
		Intent intent = new Intent(Main.currentActivity, WantedActivity.class);  
		Main.currentActivity.startActivity(intent);
	}
}
