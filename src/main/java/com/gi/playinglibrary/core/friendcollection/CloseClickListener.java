package com.gi.playinglibrary.core.friendcollection;

import android.view.View;

/**
 * Click listener to close the catalog
 */
final class CloseClickListener implements View.OnClickListener {
	private FriendCollectionDialog host;
	
	/**
	 * Constructor of the click listener
	 *            
	 * @param parenthost The parent activity to show the catalog
	 */
	CloseClickListener(FriendCollectionDialog parenthost) {
		host = parenthost;
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Closes the same way as tapping this app's own entry in the catalog.
		FriendCollectionDialog.startClosing(host);

	}
}
