/*
 * Clicking the cans button shows a modal message with the text R.string.cans_text over
 * Main.currentActivity, with an OK button as its only button.
 */
package com.gi.talkingwolf.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.R;

/**
 * Listener del botón de las latas: muestra un aviso con un único botón que lo cierra.
 */
public final class CansListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
		// Main.currentActivity must hold a live activity when the click happens, because the
		// builder uses it as the dialog's window context.
		new AlertDialog.Builder(Main.currentActivity)
			.setMessage(R.string.cans_text)
			.setPositiveButton(android.R.string.ok, new DialogDismissListener(this))
			.show();
	}
}
