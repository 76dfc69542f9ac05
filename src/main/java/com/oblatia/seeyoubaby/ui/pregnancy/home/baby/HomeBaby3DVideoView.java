/*
 * Video player view that rounds its corners by painting a mask over them after its children are
 * drawn. onSizeChanged rebuilds clipPath as the view's rectangle with 8dp corners, or square
 * corners when full-screen. The inverse fill type makes dispatchDraw paint only the area outside
 * that shape, in the skin's color. The cover picture loads through ImageLoader, and when playback
 * completes the video starts again.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.R;

public class HomeBaby3DVideoView extends BaseVideoView
{
	private Paint maskPaint;
	private Path clipPath;
	private float cornerRadius;
	/**
	 * Eight values, an x and y radius for each of the four corners.
	 */
	float[] roundedRadii;
	float[] zeroRadii ;


	public HomeBaby3DVideoView(Context context)
	{
		this(context, null);
	}


	public HomeBaby3DVideoView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}


	public HomeBaby3DVideoView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Converts the 8dp corner radius to pixels once, at construction.
		cornerRadius = DensityUtil.dip2px(context, 8f);
		roundedRadii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
		zeroRadii = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		clipPath = new Path();
		// inverse fill paints only the area outside the rounded rect, masking the corners
		clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(SkinManager.getInstance().getColor(R.color.white_an));
	}


	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		// The mask color is read again on every draw, so a skin change takes effect without
		// rebuilding the view.
		maskPaint.setColor(SkinManager.getInstance().getColor(R.color.white_an));
		canvas.drawPath(clipPath, maskPaint);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Reset first so shapes from earlier sizes do not pile up; the corner style follows the
		// full-screen state at the last size change only.
		clipPath.reset();
		if (isFullScreenRightNow())
		{
			clipPath.addRoundRect(new RectF(0, 0, w, h), zeroRadii, Path.Direction.CW);
		}
		else
		{
			clipPath.addRoundRect(new RectF(0, 0, w, h), roundedRadii, Path.Direction.CW);
		}

	}


	@Override
	public void setVideoPic(String iamgeUrl)
	{
		ImageOptions options = new ImageOptions();
		options.errorResId = this.getMeasuredWidth();
		options.placeholderResId = this.getMeasuredHeight();
		options.height = R.color.black_f;
		options.width = R.color.black_f;
		options.scaleType = ImageView.ScaleType.FIT_XY;
		ImageLoader.getInstance().displayImage(getContext(),videoCoverImv, iamgeUrl,options,null);
	}
	@Override
	public void onComplete() {
		super.onComplete();
		// Playing again on completion makes the video loop.
		replayVideo();
	}

	@Override
	public boolean isUseVideoInViewPagerChangeHelper() {
		// Opts out of BaseVideoView's ViewPager-change helper; the fragment passes page visibility
		// to HomeBaby3DPlayer itself.
		return false;
	}
}
