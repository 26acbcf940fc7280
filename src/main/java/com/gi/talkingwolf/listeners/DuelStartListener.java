package com.gi.talkingwolf.listeners;

import android.content.Intent;
import android.view.View;

import com.gi.talkingwolf.DuelActivity;
import com.gi.talkingwolf.Main;

/**
 * Listener simple que se usa para agregar funcionalidad al botón
 * de inicio de duelo.
 */
public final class DuelStartListener implements View.OnClickListener
{
	/**
	 * Cuando el usuario toca el botón de duelo, se pasa a la activity
	 * de duelo.
	 */
	@Override
	public final void onClick(View v)
	{
		// Pauses the session before leaving this activity for the duel.
		Main.pauseSession();
		Intent intent = new Intent(Main.currentActivity, DuelActivity.class);  
		Main.currentActivity.startActivity(intent);
	}
}
