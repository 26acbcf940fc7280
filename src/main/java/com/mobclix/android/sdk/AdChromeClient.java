/*
 * Routes a web view's JavaScript alert, confirm, prompt and before-unload dialogs, and its
 * full-screen custom views, through the container's web view. Each dialog handler reads the shared
 * interactive flag on host.webView: when it is set, the handler builds a native dialog whose
 * buttons are small listener objects that later confirm or cancel the pending JsResult; otherwise
 * it cancels the result at once. For custom views, the callback is stored on the web view. The
 * view is then either attached passively or shown; showing it on an ad's first interaction first
 * requires the ad view's and the global permission checks to pass.
 */
package com.mobclix.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Shows the page's JavaScript dialogs natively, but only while the web view is interactive;
 * otherwise each one is answered as cancelled, so the page's script goes on.
 */
final class AdChromeClient extends WebChromeClient {
	/**
	 * The container whose web view flags and creative decide how every callback reacts; it is
	 * assigned only in the constructor.
	 */
	private AdWebContainer host;

	AdChromeClient(AdWebContainer host) {
		this.host = host;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		if (this.host.webView.interactive) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.host.webView.getDialogContext());
			// Not cancelable, so the back key cannot close the dialog and leave the JsResult
			// unanswered; the OK listener is the way out and confirms it.
			builder.setMessage(message).setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result));
			builder.create().show();
		} else {
			// Cancelling answers the script immediately, so alert() returns without any dialog
			// appearing.
			result.cancel();
		}
		// Returning true tells the WebView the dialog is handled, so it shows none of its own.
		return true;
	}
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		if (this.host.webView.interactive) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.host.webView.getDialogContext());
			builder.setMessage(message).setTitle("Confirm Navigation").setCancelable(false);
			// The Leave listener confirms the result, which lets the page's pending navigation go
			// ahead.
			builder.setPositiveButton("Leave this Page", new JsBeforeUnloadLeaveListener(this, result));
			builder.setNegativeButton("Stay on this Page", new JsBeforeUnloadStayListener(this, result));
			builder.create().show();
		} else {
			result.cancel();
		}
		return true;
	}
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		if(this.host.webView.interactive){
			AlertDialog.Builder builder = new AlertDialog.Builder(this.host.webView.getDialogContext());
			builder.setMessage(message).setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result));
			// OK confirms and Cancel cancels, which makes the page's confirm() return true or
			// false respectively.
			builder.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
			builder.create().show();
		} else {
			result.cancel();
		}
		return true;
	}
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		if(this.host.webView.interactive){
			Context ctx = this.host.webView.getDialogContext();
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			// The field is built on the same dialog context and handed to the OK listener, which
			// reads its text at click time rather than now.
			final EditText input = new EditText(ctx);
			// With a null default the field stays empty.
			if(defaultValue != null){
				input.setText(defaultValue);
			}
			builder.setMessage(message).setView(input).setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new JsPromptOkListener(this, result, input));
			builder.setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, result));
			builder.create().show();
		} else {
			result.cancel();
		}
		return true;
	}
	
	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		try {
			// Stored before any branch, so the web view holds the callback even when the view is
			// only attached or is not a FrameLayout at all.
			this.host.webView.customViewCallback = callback;
			// Non-interactive views are attached without any interaction checks or bookkeeping.
			if(!this.host.webView.interactive){
				if(view instanceof FrameLayout) {
					this.host.webView.attachCustomView(view);
				}
			}else {
				this.host.webView.jsInterface.checkPermissionsForUserInteraction("null", "error");
				// With no creative there is no interaction accounting, and a FrameLayout view is
				// shown directly.
				if (this.host.creative == null) {
					if(view instanceof FrameLayout) {
						this.host.webView.showCustomView(view, callback);
					}
				}else {
					// Only the first interaction is gated: if either check fails, the view is
					// attached but not shown and the method returns early.
					if (!this.host.webView.interacted && this.host.creative != null) {
						if (!this.host.creative.adView.acceptsInteraction()) {
							if(view instanceof FrameLayout) {
								this.host.webView.attachCustomView(view);
							}
							return;
						}
						if (!Mobclix.isInteractionAllowed(this.host.creative.adView.adKey)) {
							if(view instanceof FrameLayout) {
								this.host.webView.attachCustomView(view);
							}
							return;
						}						
						host.creative.setInteracted(true);
						// Stamps the current time into the shared static map under this ad's key.
						MobclixAdView.lastInteractionTimes.put(this.host.creative.adView.adKey, System.currentTimeMillis());
					}
					if(view instanceof FrameLayout) {
						this.host.webView.showCustomView(view, callback);
					}
				}
			}
		}catch (Exception e1){}
	}
	
}
