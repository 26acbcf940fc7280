package com.gi.playinglibrary.core.friendcollection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener to open the URL of a catalog app
 */
public final class UrlClickListener implements View.OnClickListener {
	private FriendCollectionDialog host;
	private CollectionEntry item;
	
	/**
	 * Constructor of the click listener
	 *            
	 * @param catalogHost The parent activity to show the catalog
	 * @param catalogItem The information for the app whose URL is opened
	 */
	public UrlClickListener(FriendCollectionDialog catalogHost, CollectionEntry catalogItem) {
		host = catalogHost;
		item = catalogItem;
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
			// A null entry or an empty URL does nothing.
			if (item!=null){
				String url = item.getUrl();
				if (url!=null && url.length()>0){
					Intent openUrl = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url));
					// Started through the static dialog instance rather than the host, so that
					// instance must be set.
					FriendCollectionDialog.context.startActivity(openUrl);
				}
			}
	}
}
