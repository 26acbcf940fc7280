package com.gi.playinglibrary.core.friendcollection;

import android.content.DialogInterface;

/**
 * Dismiss listener to close the catalog
 */
final class FinishDismissListener implements DialogInterface.OnDismissListener {
	private FriendCollection activity;
	
	/**
	 * Constructor of the dismiss listener
	 *            
	 * @param collectionActivity The activity which created the catalog
	 */
	FinishDismissListener(FriendCollection collectionActivity) {
		activity = collectionActivity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Any dismissal of the promo finishes the activity, including one caused by the back key.
		FriendCollection.resumed=false;
		activity.finish();
	}

}
