package com.gi.playinglibrary.core.friendcollection;

import android.content.DialogInterface;
import android.view.animation.Animation;

/**
 * Animation listener to close the catalog, and dismiss listener of the promo shown instead
 */
final class DismissAnimationListener implements Animation.AnimationListener, DialogInterface.OnDismissListener {
	private FriendCollectionDialog host;
	
	/**
	 * Constructor of the animation listener
	 *            
	 * @param dialogInstance The parent dialog to show the catalog
	 */
	DismissAnimationListener(FriendCollectionDialog dialogInstance) {
		host = dialogInstance;
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Cleared before dismissing, so resumed checks see the catalog as closed once the
		// slide-out ends.
		FriendCollectionDialog.resumed=false;
		host.dismiss();
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		onAnimationEnd(null);
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

}
