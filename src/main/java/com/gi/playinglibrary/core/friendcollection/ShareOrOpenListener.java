/*
 * Gives a catalog entry a second action that depends on whether the app is installed. A missing
 * app opens its storeUrl; an installed one is shared through a chooser.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gi.playinglibrary.Strings;

public final class ShareOrOpenListener implements View.OnClickListener {
	
	private FriendCollection host;
	private CollectionEntry item;
	
	public ShareOrOpenListener(FriendCollection host, CollectionEntry item) {
        this.host = host;
        this.item = item;
    }

	@Override
	public final void onClick(View v) {
		// not installed: open the store url; installed: share the entry's url and title
		if (item != null && !item.isInstalled()) {
			// storeUrl holds the JSON urlVideo value; when it is null or empty, a tap on a missing
			// app does nothing.
			String url = item.getStoreUrl();
			if (url != null && url.length() > 0) {
				Intent gMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    		host.startActivity(gMarketIntent);
	    		return;
			}
		}
		if (item != null && item.isInstalled()) {
			String data = item.getUrl();
			if (data != null) {
				String title = item.getTitle();
				// A share needs both the url and the title to be non-null; otherwise the tap is
				// ignored.
				if (title != null) {
					String text = data + "\n" + host.getString(Strings.errorText) + "\n";
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
					shareIntent.putExtra(Intent.EXTRA_TEXT, text);
					shareIntent.setType("text/plain");
					// The chooser title comes from recordingStartedText, and request code 1 comes
					// back to the host's onActivityResult.
					host.startActivityForResult(Intent.createChooser(shareIntent, host.getString(Strings.recordingStartedText)), 1);
				}
			}
		}
	}
}
