package com.gi.playinglibrary.core.friendcollection;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener to open an installed application
 */
public final class AppOpenClickListener implements View.OnClickListener {
	private FriendCollectionDialog host;
	private CollectionEntry item;
	
	/**
	 * Constructor of the click listener
	 *            
	 * @param catalogHost The parent activity to show the catalog
	 * @param catalogItem The information for the app to be opened
	 */
	public AppOpenClickListener(FriendCollectionDialog catalogHost, CollectionEntry catalogItem) {
		host = catalogHost;
		item = catalogItem;
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		
		// A missing entry, or one whose package is not installed, falls back to its URL. An empty
		// URL does nothing.
		if (item==null || !item.isInstalled()) {

			String url = item != null ? item.getUrl() : null;
			if (url!=null && url.length()>0) {
				Intent openUrl = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url));
				// Started through the static dialog instance, which must be set before any click.
				FriendCollectionDialog.context.startActivity(openUrl);
			}
		} else {
			// Another app is launched by the class name package + ".Main", so "com.a.b" opens
			// "com.a.b.Main".
			if (!item.getPackageName().equals(FriendCollectionDialog.context.getPackageName())) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setComponent(new ComponentName(item.getPackageName(), item.getPackageName()+"."+"Main"));
				FriendCollectionDialog.context.startActivity(i);
			} else {
				// This app's own entry closes the catalog instead of relaunching itself.
				FriendCollectionDialog.startClosing(host);
			}
		}
	}
}
