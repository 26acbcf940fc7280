/*
 * Opens a catalog entry's url, the JSON urlMarket value, with ACTION_VIEW from the host, whether
 * or not the app is installed. A null entry or a null or empty url does nothing.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenUrlListener implements View.OnClickListener {
	
	private FriendCollection host;
	private CollectionEntry item;
	
	public OpenUrlListener(FriendCollection host, CollectionEntry item) {
        this.host = host;
        this.item = item;
    }

	@Override
	public final void onClick(View v) {
		// open the entry's url
		if (item != null) {
			String url = item.getUrl();
			if (url != null && url.length() > 0) {
				Intent gMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    		host.startActivity(gMarketIntent);
			}
		}
	}
}
