/*
 * Runnable posted to Main.uiHandler after Welcome resolves while online; it builds
 * Main.friendsDialog once, with a full-screen translucent theme, and shows it on every run.
 */
package com.gi.talkingwolf.views;

import com.gi.playinglibrary.core.friendcollection.FriendCollectionDialog;
import com.gi.talkingwolf.Main;

final class ShowDialogRunnable implements Runnable
{
	private CowboyAnimationView view;

	ShowDialogRunnable(CowboyAnimationView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		if (Main.friendsDialog == null){
			Main.friendsDialog = new FriendCollectionDialog(Main.currentActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}

		Main.friendsDialog.show();
	}
}
