/*
 * Base activity that keeps the shared wake lock held while it is in the foreground. onResume
 * records the running activity in a static field, creates a Handler and acquires the lock. onPause
 * releases the lock, so each resume is paired with a pause.
 */
package com.gi.libraryutility.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.gi.libraryutility.d.c.WakeLockUtility;

public class ActivityUtility extends Activity {
	private static ActivityUtility instance;
	private static Handler handler; 
	private static int firstIndex = -1;
	private static int secondIndex = -1;
	
	private static String tag = "ActivityUtility";
	private static String paramKey1 = "param1";
	private static String paramKey2 = "param2";
	private static String paramKey3 = "param3";
	private static String paramKey4 = "param4";
	private static String paramKey5 = "param5";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerInstance();
	}

	private void registerInstance() {
		instance = this;
		// A Handler built with no arguments binds to the looper of the thread running the
		// lifecycle callback, which is the main thread.
		handler = new Handler();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
    	WakeLockUtility.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		registerInstance();
		WakeLockUtility.acquire(this);
	}
}
