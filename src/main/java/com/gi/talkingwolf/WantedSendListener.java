/*
 * Click handler that snapshots the wanted layout to a JPEG and offers it through a send chooser.
 * The four buttons and the text cursor are hidden during the capture, so they are left out of the
 * image. They are restored after the attempt, whether or not saving succeeded. The chooser is
 * started only when the JPEG compress reports success.
 */
package com.gi.talkingwolf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.gi.talkingwolf.audio.SoundConfig;

import java.io.FileOutputStream;

final class WantedSendListener implements View.OnClickListener
{
	private WantedActivity wantedActivity;
 
	WantedSendListener(WantedActivity activity){
		wantedActivity = activity;
    }
 
	public final void onClick(View v)
	{
		// Enabling the drawing cache lets getDrawingCache return a bitmap of the layout's current
		// look.
		wantedActivity.wantedLayout.setDrawingCacheEnabled(true);

		String temp = "";
		boolean saved = false;
		
		try 
		{
			//Make the buttons temporally invisible
			wantedActivity.exitButton.setVisibility(View.INVISIBLE);
			wantedActivity.camButton.setVisibility(View.INVISIBLE);
			wantedActivity.writeButton.setVisibility(View.INVISIBLE);
			wantedActivity.sendButton.setVisibility(View.INVISIBLE);
			
			wantedActivity.moneyField.setCursorVisible(false);
			
			temp = SoundConfig.ecardPath;
			
			try (FileOutputStream tempOs = new FileOutputStream(temp))
			{
				// Quality is 90 of 100; try-with-resources closes the stream even when compress
				// throws.
				saved = wantedActivity.wantedLayout.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 90, tempOs);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND); 
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + temp));
		
		String message = "Wanted";
	
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "");
		sendIntent.setType("image/jpg"); 

		// Started from Main.currentActivity, not from this activity, and only for a saved snapshot.
		if (saved)
			Main.currentActivity.startActivity(Intent.createChooser(sendIntent, message));
	
		//Return the buttons to its original visibility
		wantedActivity.exitButton.setVisibility(View.VISIBLE);
		wantedActivity.camButton.setVisibility(View.VISIBLE);
		wantedActivity.writeButton.setVisibility(View.VISIBLE);
		wantedActivity.sendButton.setVisibility(View.VISIBLE);
		
		wantedActivity.moneyField.setCursorVisible(true);
	}
}
