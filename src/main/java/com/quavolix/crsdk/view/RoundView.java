/*
 * Draws a 30% opaque black circle with a 22dp radius. Its centre is at (radius, radius), so it
 * fills a 44dp square from the top-left corner whatever size the view is laid out at.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.crsdk.R;
import com.oblatia.sdk.core.DensityUtil;

public class RoundView extends View {

	private Paint mPaint;
	private int radis;

	/**
	 * This constructor delegates to the AttributeSet constructor, which prepares drawing.
	 */
	public RoundView(Context context) {
		this(context, null);
	}

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.all_black));
		mPaint.setAntiAlias(true);
		// This follows setColor because setColor replaces the alpha; 255 * 0.3 = 76.5 truncates to
		// 76.
		mPaint.setAlpha((int) (255 * 0.3));
		radis = DensityUtil.dp2px(context, 22f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(radis, radis, radis, mPaint);
	}

}
