/*
 * Shows a full-screen translucent dialog offering a camera photo or a gallery pick; each choice
 * has a listener that gets the dialog so it can dismiss it.
 */
package com.gi.talkingwolf.ui;

import android.app.Dialog;
import android.content.Context;

import com.gi.talkingwolf.R;

import java.io.File;

public final class ImagePickerDialog {

	/**
	 * Null until the camera button is clicked; CameraClickListener then sets it to the file the
	 * camera writes.
	 */
	public static File		photoFile;

	public static void show(final Context context)
	{
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		// set content view 
		dialog.setContentView(R.layout.dialog_take_image);
		
		// show dialog
		dialog.show();
		
		// setup listeners
		dialog.findViewById(R.id.takephoto).setOnClickListener(new CameraClickListener(context, dialog));
		dialog.findViewById(R.id.gallery).setOnClickListener(new GalleryClickListener(context, dialog));
		
	}
	
}
