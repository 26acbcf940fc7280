/*
 * Click handler that creates the shared friends dialog on first use and shows it only when
 * Main.isOnline reports the current activity online.
 */
package com.gi.talkingwolf;

import android.view.View;

import com.gi.playinglibrary.core.friendcollection.FriendCollectionDialog;

final class FriendsButtonListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		if(Main.friendsDialog == null)
			Main.friendsDialog = new FriendCollectionDialog(Main.currentActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			
		if (Main.isOnline(Main.currentActivity))
			Main.friendsDialog.show();
	}
}
