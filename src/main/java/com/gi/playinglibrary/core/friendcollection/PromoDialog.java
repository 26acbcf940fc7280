package com.gi.playinglibrary.core.friendcollection;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.gi.playinglibrary.R;

/**
 * Dialog to launch a promotion ad
 */
public final class PromoDialog extends Dialog {

	/**
	 * Constructor of the class; the given theme is ignored
	 *            
	 * @param context The context of the catalog activity
	 */
	public PromoDialog(Context context, int themeId){
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.listlayout);
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog, and the key still passes to the default handling below.
		if (KeyEvent.KEYCODE_BACK==keyCode){
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

}
