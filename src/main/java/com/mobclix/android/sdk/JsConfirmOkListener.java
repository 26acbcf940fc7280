/*
 * Listener for the confirm dialog's OK button: it confirms the stored JsResult, so the page's
 * confirm() call returns true.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener extends ResultButtonListener {
	private AdChromeClient chromeClient;
	JsConfirmOkListener(AdChromeClient chromeClient, Object result) {
		super(result);
		this.chromeClient = chromeClient;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)super.value).confirm();
	}
}
