/*
 * Listener for the confirm dialog's Cancel button: it cancels the stored JsResult, so the page's
 * confirm() call returns false.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener extends ResultButtonListener {
	private AdChromeClient chromeClient;
	JsConfirmCancelListener(AdChromeClient chromeClient, Object result) {
		super(result);
		this.chromeClient = chromeClient;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)super.value).cancel();
	}
}
