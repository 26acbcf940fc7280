/*
 * Base activity for the library's screens. It stores itself in a shared static field when created,
 * and inflates the main menu, whose settings item opens SettingsActivity. Subclasses learn that
 * the user has come back to the screen through the abstract onScreenResumed. In onResume, the
 * paused flag (set by onPause and onStop) and the skipResume flag decide whether a resume counts;
 * the screen receiver registered there lives until onDestroy.
 */
package com.gi.playinglibrary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gi.playinglibrary.core.friendcollection.FriendCollection;
import com.gi.playinglibrary.core.utils.ScreenReceiver;

public abstract class PlayingBaseActivity extends Activity {

	public static Activity currentActivity;
	protected boolean paused;
	protected BroadcastReceiver screenReceiver;
	public boolean skipResume;	

	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * the result is false.
	 */
	public static boolean isOnline(Context contexto) {
		ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return netInfo.isRoaming() || netInfo.isConnected();			
		}
		return false;
	}

	public PlayingBaseActivity() {
		paused = false;
		skipResume = false;
	}
		
	public abstract void onScreenResumed();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Static, so it holds the most recently created screen of any subclass.
		currentActivity = this;
		this.paused = false;		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(Menus.mainMenu, menu);
		
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Registered at the first resume that the catalog does not skip; a screen destroyed before
		// that has none
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
	    if (item.getItemId() == Ids.settingsItem) { //Ajustes
	        startActivity(new Intent(this, SettingsActivity.class));
	        result = true;
	    } else {
	        result = super.onOptionsItemSelected(item);
	    }
	    
	    return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Set by both onPause and onStop, so a later resume can report a return to the screen.
		this.paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Nothing happens while FriendCollection reports the catalog as resumed; the first other
		// resume registers the receiver and always calls onScreenResumed.
		if (!FriendCollection.isCatalogResumed()) {
			if (screenReceiver == null) {
				IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_USER_PRESENT);
				screenReceiver = new ScreenReceiver();
				registerReceiver(screenReceiver, filter);
				
				this.onScreenResumed();
			} else if (paused && !skipResume) {
				paused = false;
				this.onScreenResumed();
			} else {
				// Reached when not paused or when skipResume is set; clearing the flag here means
				// only one resume is skipped.
				skipResume = false;
			}
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		
		this.paused = true;
	}
	
	
}
