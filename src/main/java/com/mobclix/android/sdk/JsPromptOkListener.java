/*
 * Listener for the prompt dialog's OK button: it reads the EditText handed in at construction and
 * confirms the JsPromptResult with that text, which becomes prompt()'s return value.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptOkListener extends ResultButtonListener {
	private AdChromeClient chromeClient;
	JsPromptOkListener(AdChromeClient chromeClient, Object result, Object input) {
		super(result, input);
		this.chromeClient = chromeClient;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read at click time, so the value includes any edits the user made.
		String value = ((EditText)super.extra).getText().toString();
		((JsPromptResult)super.value).confirm(value);
	}
}
