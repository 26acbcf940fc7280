/*
 * On click, asks the system for an app that can pick an image, then closes the dialog that holds
 * the button.
 */
package com.gi.talkingwolf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The context must be an Activity, because onClick casts it to pick an image for a result.
 */
final class GalleryClickListener implements android.view.View.OnClickListener 
{
	private final Context context;
	private final Dialog dialog;
	
	GalleryClickListener(final Context context, final Dialog dialog)
	{
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view)
	{
		final Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		// The picked image comes back as a content URI with request code 1.
		((Activity)this.context).startActivityForResult(intent, 1);
		// The dismiss follows the request at once, without waiting for a result. So the dialog
		// closes whether or not an image is picked, but only if the cast above did not throw
		// first.
		this.dialog.dismiss();
	}
}
