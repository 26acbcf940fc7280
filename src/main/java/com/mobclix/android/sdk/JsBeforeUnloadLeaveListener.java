/*
 * Listener for the before-unload dialog's Leave button: it confirms the stored JsResult, which
 * lets the page's pending navigation proceed.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsBeforeUnloadLeaveListener extends ResultButtonListener {
	private AdChromeClient chromeClient;
	JsBeforeUnloadLeaveListener(AdChromeClient chromeClient, Object result) {
		super(result);
		this.chromeClient = chromeClient;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)super.value).confirm();
	}

}
