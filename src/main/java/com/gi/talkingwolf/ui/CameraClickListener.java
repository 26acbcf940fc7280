/*
 * Starts the camera to take a photo when clicked, storing the output path in
 * ImagePickerDialog.photoFile and closing the picker dialog.
 */
package com.gi.talkingwolf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

final class CameraClickListener implements android.view.View.OnClickListener 
{
	private final Context context;
	private final Dialog dialog;
	
	CameraClickListener(final Context context, final Dialog dialog)
	{
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view)
	{
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
        final String date = String.valueOf(System.currentTimeMillis());
        
        // The millisecond timestamp gives each capture its own file under /sdcard/.tmp, and the
        // static field keeps the path after this listener returns.
        ImagePickerDialog.photoFile = new File("/sdcard/.tmp/" + "img" + date+".jpg");

        // Creates the folder before the camera app is asked to write into it.
        ImagePickerDialog.photoFile.getParentFile().mkdirs();
        
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImagePickerDialog.photoFile));

        ((Activity)this.context).startActivityForResult(intent, 0);
        this.dialog.dismiss();
	}
}
