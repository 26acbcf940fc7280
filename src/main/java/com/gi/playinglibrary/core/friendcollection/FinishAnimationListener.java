package com.gi.playinglibrary.core.friendcollection;

import android.view.animation.Animation;

/**
 * Animation listener to close the catalog
 */
final class FinishAnimationListener implements Animation.AnimationListener {
	private FriendCollection activity;
	
	/**
	 * Constructor of the animation listener
	 *            
	 * @param collectionActivity The activity which created the catalog
	 */
	FinishAnimationListener(FriendCollection collectionActivity) {
		activity = collectionActivity;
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
		// Cleared before finishing, so isResumed reports false once the slide-out ends.
		FriendCollection.resumed=false;
		activity.finish();
	}
	
	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

}
