/*
 * Slides the top, left and right control panels into place and hides the harmonica and banjo
 * panels held by Main. animatePanelsIn keeps the three panels in static fields and starts their
 * animations together.
 */
package com.gi.talkingwolf.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.gi.talkingwolf.Main;

public final class PanelAnimator {

	private static LinearLayout	topPanel;
	private static LinearLayout	leftPanel;
	private static LinearLayout	rightPanel;

	/**
	 * Hides the banjo panel only while it is shown. It has no animation, unlike
	 * slideOutArmonicaPanel.
	 */
	public final static void hideBanjoPanel() {
		if (Main.banjoLayout.getVisibility() == LinearLayout.VISIBLE)
			Main.banjoLayout.setVisibility(LinearLayout.GONE);
	}

	public static void animatePanelsIn(LinearLayout top, LinearLayout left,
			LinearLayout right) {

		leftPanel = left;
		rightPanel = right;
		topPanel = top;

		// Each slide starts one panel size off its edge and ends at the panel's own place after
		// 1000 ms: the top panel comes from one height above, the left from one width to the left,
		// and the right from one width to the right.
		TranslateAnimation top_anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0f);
		top_anim.setDuration(1000);
		topPanel.startAnimation(top_anim);

		TranslateAnimation left_anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f);
		left_anim.setDuration(1000);
		leftPanel.startAnimation(left_anim);

		TranslateAnimation right_anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f);
		right_anim.setDuration(1000);
		rightPanel.startAnimation(right_anim);

	}

	public static void slideOutArmonicaPanel() {

		if (Main.armonicaLayout.getVisibility() == LinearLayout.VISIBLE) {
			// The panel moves down by its own height in 600 ms. Its visibility is set to GONE
			// right after the animation starts, so the panel leaves the layout at once.
			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);

			ta.setDuration(600);
			Main.armonicaLayout.startAnimation(ta);

			Main.armonicaLayout.setVisibility(LinearLayout.GONE);

		}
	};

}
