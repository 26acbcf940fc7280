// Stand-in for part of the Mobclix SDK: the banner view that the main and duel layouts inflate.
// It holds one web container with one creative; no ad is fetched, so its web view stays empty
// and hidden until a page loads into it, and the banner area shows a plain background.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MobclixMMABannerXLAdView extends MobclixAdView {
	AdWebContainer container;

	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs, "320x50");
		setBackgroundColor(0xff333333);
		container = new AdWebContainer(this);
		container.creative = new MobclixCreative(this, container);
		container.setVisibility(INVISIBLE);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		container.webView.interactive = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		container.webView.interactive = false;
	}
}
