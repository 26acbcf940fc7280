// Stand-in for part of the Mobclix SDK: the Cancel button of a JavaScript prompt.
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button of a JavaScript prompt; the script's prompt() then returns null.
 */
final class JsPromptCancelListener extends ResultButtonListener {
	private AdChromeClient chromeClient;
	JsPromptCancelListener(AdChromeClient chromeClient, Object result) {
		super(result);
		this.chromeClient = chromeClient;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)super.value).cancel();
	}
}
