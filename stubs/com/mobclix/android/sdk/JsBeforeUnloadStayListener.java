// Stand-in for part of the Mobclix SDK: the Stay button of a before-unload dialog.
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Stay button of a before-unload dialog; cancelling keeps the page.
 */
final class JsBeforeUnloadStayListener extends ResultButtonListener {
	private AdChromeClient chromeClient;
	JsBeforeUnloadStayListener(AdChromeClient chromeClient, Object result) {
		super(result);
		this.chromeClient = chromeClient;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)super.value).cancel();
	}
}
