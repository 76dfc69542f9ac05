/*
 * Round-corner progress bar that leaves BaseRoundCornerProgressBar's attribute, view and style
 * hooks empty. It implements only drawProgress, which gives the progress view a rounded background
 * in backgroundColor and sets its width. getLayoutResId names the layout used.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblatia.pregnancy.tools.R;

public class RoundCornerProgressBar extends BaseRoundCornerProgressBar {

	public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void readCustomAttributes(Context context, AttributeSet attrs) {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void updateStyle() {
	}

	@Override
	protected void drawProgress(LinearLayout progressView, float progress, float max, float width,
			int backgroundSize, int padding, int backgroundColor, boolean isDefault) {
		GradientDrawable progressDrawable = createRoundDrawable(backgroundColor);
		// All four corners get the same radius; the eight entries are x/y pairs. Example:
		// backgroundSize 12 and padding 4 give 12 - 2 = 10.
		int corner = backgroundSize - padding / 2;
		progressDrawable.setCornerRadii(new float[] { corner, corner, corner, corner, corner, corner, corner,
				corner });

		// The rounded background is applied only when max is non-zero.
		if (max != 0) {
			// setBackground exists from API 16 (Jelly Bean); older devices use
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				progressView.setBackground(progressDrawable);
			} else {
				progressView.setBackgroundDrawable(progressDrawable);
			}

		}
		int progressViewWidth = (int)((width - padding * 2) / (progress / max));// 这是计算Progress的宽度，
		ViewGroup.LayoutParams params = progressView.getLayoutParams();
		// The width is written back through LayoutParams, so the next layout pass applies it.
		params.width = progressViewWidth;
		progressView.setLayoutParams(params);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.public_round_corner_progress_bar;
	}

}
