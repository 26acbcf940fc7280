package com.gi.playinglibrary.core.friendcollection;

import android.view.View;

/**
 * Click listener to exit from the catalog
 */
final class ExitClickListener implements View.OnClickListener {
	private FriendCollection activity;
	
	/**
	 * Constructor of the click listener
	 *            
	 * @param catalogActivity The parent activity to show the catalog
	 */
	ExitClickListener(FriendCollection catalogActivity) {
		activity = catalogActivity;
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// The close button takes the same path as back: either the promo dialog or a slide-out,
		// and both end by finishing.
		activity.exitWithAd();
	}
}
