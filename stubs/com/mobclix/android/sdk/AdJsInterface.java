// Stand-in for part of the Mobclix SDK: the object an ad page's script talks to. No ad script runs
// here, so it only answers the permission check and tells whether a full-screen ad is open.
package com.mobclix.android.sdk;

class AdJsInterface {
	/**
	 * The open full-screen ad, or null when none is open.
	 */
	FullScreen fullScreen;
	private AdWebContainer container;

	AdJsInterface(AdWebContainer container) {
		this.container = container;
	}

	/**
	 * True when the user may interact with the ad now. The two arguments name the page functions
	 * for the answer ("null" for none); with no ad script running they are not called.
	 */
	boolean checkPermissionsForUserInteraction(String callback, String errorCallback) {
		return container.webView.interactive && (container.creative == null || container.creative.adView.acceptsInteraction());
	}

	static class FullScreen {
		/**
		 * Set when a link opened from the full-screen ad has left the app.
		 */
		boolean leftApp;
	}
}
