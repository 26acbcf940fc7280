/*
 * Opens a fixed url with ACTION_VIEW when clicked, starting it through the static
 * FriendCollectionDialog.context, which that dialog's constructor sets. A null or empty url is
 * ignored.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenLinkListener implements View.OnClickListener {
	
	private FriendCollectionDialog host;
	private String url;
	
	public OpenLinkListener(FriendCollectionDialog host, String url) {
	    this.host = host;
	    this.url = url;
	}

	@Override
	public final void onClick(View v) {
		// open a url
		if (url != null && url.length() > 0) {
			Intent gMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			FriendCollectionDialog.context.startActivity(gMarketIntent);
		}
	}
}
