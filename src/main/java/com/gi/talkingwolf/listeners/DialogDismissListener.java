/*
 * Dismisses the dialog whenever any of its buttons is pressed, whatever the value of which.
 */
package com.gi.talkingwolf.listeners;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	private CansListener owner;
	
	DialogDismissListener(CansListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
