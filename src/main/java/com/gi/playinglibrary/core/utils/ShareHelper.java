package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Class to launch sharing intents for third party activities<br>
 * to handle social networks and message services
 *
 */
public final class ShareHelper {
	
	public static void share(Activity activity, String title, String subject, String message, String type, String filePath, boolean complete, boolean hasShareIntent, int extraFlags) {
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// A null subject or message is sent as an empty string.
		if(message == null) message = "";
		if(subject == null) subject = "";
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		shareIntent.setType(type);
		// An empty file path shares the text alone.
		if(filePath != null && filePath.length() > 0) shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		// title must be non-null, because new String(title) throws on null.
		activity.startActivity(Intent.createChooser(shareIntent, new String(title)));
	}
}
