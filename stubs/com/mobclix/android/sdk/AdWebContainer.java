// Stand-in for part of the Mobclix SDK: the view that holds an ad's web view and wires the
// project's chrome client, web view client and download listener to it.
package com.mobclix.android.sdk;

import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

class AdWebContainer extends FrameLayout {
	MobclixWebView webView;
	MobclixCreative creative;
	LoadListener loadListener;
	private MobclixAdView owner;

	AdWebContainer(MobclixAdView owner) {
		super(owner.getContext());
		this.owner = owner;
		// The web view client syncs cookies when a page finishes, which needs the manager created.
		CookieSyncManager.createInstance(owner.getContext());
		webView = new MobclixWebView(owner.getContext(), this);
		webView.setWebChromeClient(new AdChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setDownloadListener(new AdDownloadListener(this));
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The ad view that holds this container.
	 */
	MobclixAdView getOwner() {
		return owner;
	}

	/**
	 * Told once, when the first page has finished loading.
	 */
	interface LoadListener {
		void onLoaded(WebView view);
	}
}
