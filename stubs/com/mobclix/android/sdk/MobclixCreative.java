// Stand-in for part of the Mobclix SDK: the ad creative shown in a container's web view, with its
// ad view and its click action.
package com.mobclix.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class MobclixCreative {
	MobclixAdView adView;
	ClickAction clickAction;
	private MobclixWebView webView;

	MobclixCreative(MobclixAdView adView, AdWebContainer container) {
		this.adView = adView;
		this.webView = container.webView;
		clickAction = new ClickAction();
	}

	Context getContext() {
		return adView.getContext();
	}

	/**
	 * Marks the creative's web view as interacted with (or not).
	 */
	void setInteracted(boolean value) {
		webView.interacted = value;
	}

	/**
	 * The creative's click: it is counted, and a url other than "null" is opened.
	 */
	class ClickAction {
		String url = "null";
		int clicks;

		void perform() {
			clicks++;
			if (!url.equals("null")) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}
}
