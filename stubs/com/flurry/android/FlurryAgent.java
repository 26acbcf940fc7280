// Stand-in for the Flurry analytics SDK's FlurryAgent: the activities turn two options off
// (a and b), start a session with an API key in onStart and end it in onStop. Nothing is sent;
// the options and whether a session is open are only kept.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	private static boolean firstOption;
	private static boolean secondOption;
	private static String apiKey;
	private static boolean sessionStarted;

	public static void a(boolean value) {
		firstOption = value;
	}

	public static void b(boolean value) {
		secondOption = value;
	}

	/**
	 * Starts a session.
	 */
	public static void onStartSession(Context context, String key) {
		apiKey = key;
		sessionStarted = true;
	}

	/**
	 * Ends the session.
	 */
	public static void onEndSession(Context context) {
		sessionStarted = false;
	}
}
