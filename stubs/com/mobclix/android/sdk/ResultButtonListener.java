// Stand-in for part of the Mobclix SDK: the base of the JavaScript dialog button listeners. It
// keeps the dialog's result and an extra object (the prompt's input field).
package com.mobclix.android.sdk;

import android.content.DialogInterface;

abstract class ResultButtonListener implements DialogInterface.OnClickListener {
	Object value;
	Object extra;

	ResultButtonListener(Object value) {
		this(value, null);
	}

	ResultButtonListener(Object value, Object extra) {
		this.value = value;
		this.extra = extra;
	}
}
