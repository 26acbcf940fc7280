// Stand-in for part of the Mobclix SDK: the web view an ad is shown in, with the flags and hooks
// that the project's web clients read and call.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

class MobclixWebView extends WebView {
	/**
	 * True while the user may interact with the ad; the banner sets it while it is attached.
	 */
	boolean interactive;
	/**
	 * True once an interaction with this ad has been counted.
	 */
	boolean interacted;
	/**
	 * True once the first page has finished loading.
	 */
	boolean loaded;
	WebChromeClient.CustomViewCallback customViewCallback;
	AdJsInterface jsInterface;
	private AdWebContainer container;

	MobclixWebView(Context context, AdWebContainer container) {
		super(context);
		this.container = container;
		jsInterface = new AdJsInterface(container);
	}

	/**
	 * The activity the view is shown in, or the view's own context when none is found.
	 */
	Context getDialogContext() {
		Context context = getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? context : getContext();
	}

	/**
	 * Adds the custom view to the container, hidden.
	 */
	void attachCustomView(View view) {
		view.setVisibility(View.GONE);
		container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds the custom view to the container and shows it.
	 */
	void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		customViewCallback = callback;
		attachCustomView(view);
		view.setVisibility(View.VISIBLE);
	}
}
