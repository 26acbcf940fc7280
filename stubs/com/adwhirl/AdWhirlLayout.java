// Stand-in for the AdWhirl SDK: the ad mediation layout that the layouts inflate. It fetches no
// ads; it only keeps the size caps that the activities set and applies them when measured.
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	private int maxWidth;
	private int maxHeight;

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxWidth(int width) {
		maxWidth = width;
		requestLayout();
	}

	public void setMaxHeight(int height) {
		maxHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A cap of 0 means no cap.
		if (maxWidth > 0) widthMeasureSpec = cap(widthMeasureSpec, maxWidth);
		if (maxHeight > 0) heightMeasureSpec = cap(heightMeasureSpec, maxHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private static int cap(int measureSpec, int max) {
		int mode = MeasureSpec.getMode(measureSpec);
		if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
		return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(measureSpec), max), mode);
	}

	/**
	 * Implemented by activities that take the layout's generic callback.
	 */
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}
}
