package com.gi.playinglibrary.core.friendcollection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener to open an external link
 */
public final class LinkClickListener implements View.OnClickListener {
	private FriendCollection host;
	private String url;
	
	/**
	 * Constructor of the click listener
	 *            
	 * @param parentHost The parent activity to show the catalog
	 * @param targetUrl The link to open
	 */
	public LinkClickListener(FriendCollection parentHost, String targetUrl) {
		host = parentHost;
		url = targetUrl;
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// A null or empty link does nothing. Otherwise the URL is opened with ACTION_VIEW from the
		// catalog activity.
		if (url!=null && url.length()>0){
			Intent openUrl = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url));
			host.startActivity(openUrl);
		}
	}
}
