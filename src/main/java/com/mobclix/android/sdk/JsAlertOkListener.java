/*
 * Listener for the alert dialog's OK button: it confirms the stored JsResult, which lets the
 * page's alert() call return.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener extends ResultButtonListener {
	private AdChromeClient chromeClient;
	JsAlertOkListener(AdChromeClient chromeClient, Object result) {
		super(result);
		this.chromeClient = chromeClient;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)super.value).confirm();
	}
}
