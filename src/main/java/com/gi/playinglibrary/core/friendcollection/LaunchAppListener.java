/*
 * Handles a tap on a catalog entry. An installed app other than the host is started. Tapping the
 * host's own entry calls exitWithAd. An entry that is not installed opens its url, the JSON
 * urlMarket value, and a null or empty url does nothing.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LaunchAppListener implements View.OnClickListener {
	
	private FriendCollection host;
	private CollectionEntry item;
	
	public LaunchAppListener(FriendCollection host, CollectionEntry item) {
        this.host = host;
        this.item = item;
    }

	@Override
	public final void onClick(View v) {
		// launch the installed app, or open the entry's url
		if (item != null && item.isInstalled()) {
			if (!item.getPackageName().equals(host.getPackageName())) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// The activity class is taken to be the package name plus ".Main"; for example, a
				// package a.b gives a.b.Main.
				intent.setComponent(new ComponentName(item.getPackageName(), item.getPackageName() + "." + "Main"));
				host.startActivity(intent);
			}
			else {
				host.exitWithAd();
			}
		}
		else if (item != null) {
			String url = item.getUrl();
			if (url != null && url.length() > 0) {
				Intent gMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    		host.startActivity(gMarketIntent);
			}
		}
	}
}
