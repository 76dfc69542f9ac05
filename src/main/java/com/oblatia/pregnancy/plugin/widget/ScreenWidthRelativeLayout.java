/*
 * RelativeLayout that always measures at exactly the device screen width, whatever width spec the
 * parent offers, and passes the height spec through unchanged.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.sdk.core.DensityUtil;

public class ScreenWidthRelativeLayout extends RelativeLayout {
	public ScreenWidthRelativeLayout(Context context) {
		super(context);
	}

	public ScreenWidthRelativeLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ScreenWidthRelativeLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Even under a parent offering an UNSPECIFIED or narrower width, this layout and its
		// children are measured against a screen-wide EXACTLY spec.
		int exactlyMeasureSpec = MeasureSpec.makeMeasureSpec(
				DensityUtil.getScreenWidth(getContext()), MeasureSpec.EXACTLY);
		super.onMeasure(exactlyMeasureSpec, heightMeasureSpec);
	}
	
}
