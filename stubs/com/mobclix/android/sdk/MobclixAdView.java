// Stand-in for part of the Mobclix SDK: the base of the ad views. It fetches no ads; its content
// stays hidden until the handler is told that the ad's page has loaded.
package com.mobclix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class MobclixAdView extends FrameLayout {
	/**
	 * Time of the last counted interaction, by ad key.
	 */
	public static Map<String, Long> lastInteractionTimes = new HashMap<String, Long>();

	String adKey;
	/**
	 * Message 0 means the ad's page has loaded: the ad's content is then shown.
	 */
	Handler handler;

	MobclixAdView(Context context, AttributeSet attrs, String adKey) {
		super(context, attrs);
		this.adKey = adKey;
		handler = new LoadedHandler(this);
	}

	/**
	 * True while the ad view is shown on screen.
	 */
	boolean acceptsInteraction() {
		return isShown();
	}

	static final class LoadedHandler extends Handler {
		private MobclixAdView adView;

		LoadedHandler(MobclixAdView adView) {
			super(Looper.getMainLooper());
			this.adView = adView;
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == 0) {
				for (int i = 0; i < adView.getChildCount(); i++) {
					adView.getChildAt(i).setVisibility(VISIBLE);
				}
			}
		}
	}
}
