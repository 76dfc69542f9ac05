/*
 * A view of fixed 180dp height fills its lower part with a solid color and draws three wave
 * bitmaps along the top of that fill. Each wave is drawn twice, side by side, so it tiles as it
 * scrolls. A repeating 100ms ValueAnimator calls advance, which shifts the wave offsets and then
 * redraws. The fill level comes from setSpeed or setAmplitude, whichever ran last, through flags
 * that advance consumes. Detaching the view stops the animator.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.plugin.utils.DisplayUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.R;

/**
 * 水波纹效果动画
 */

public class WaveAnimation extends View {

	/**
	 * These are pixels moved per advance call. The first two waves move left and the third moves
	 * right, each at its own rate, so the layers drift against each other.
	 */
	private static final int firstStep = 6;
	private static final int secondStep = 2;
	private static final int thirdStep = 7;
	
	private Paint          paint;

	private int viewWidth = 0;
	private float viewHeight = 0;
	/**
	 * waveOffsetY is the distance of the wave top above the view bottom; onDraw draws the waves at
	 * viewHeight minus this value.
	 */
	private float waveOffsetY = 0;
	private int firstOffsetX;
	private int secondOffsetX;
	private int thirdOffsetX;
	private Context context;
	private int waveHeight= 0;
	private int firstWaveWidth = 0;
	private int secondWaveWidth = 0;
	private int thirdWaveWidth = 0;
	
	private ValueAnimator animator;

	private Bitmap firstWave;
	private Bitmap secondWave;
	private Bitmap thirdWave;
	private float amplitude;
	private int speed = 1;

	public WaveAnimation(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public WaveAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public WaveAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always forced to the 180dp set in init, while the width follows the
		// parent's spec.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec((int) viewHeight, MeasureSpec.EXACTLY));
	}

	private void init() {
		viewHeight = DensityUtil.dip2px(context, 180.0F);
		paint = new Paint();
		paint.setColor(SkinManager.getInstance().getColor(R.color.red_i));

		loadBitmaps();
		animator = createAnimator();
	}

	private void loadBitmaps() {
		firstWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave01_b));
		secondWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave02_b));
		thirdWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave03_b));
		if(firstWave!=null){
			waveHeight = firstWave.getHeight();
			firstWaveWidth = firstWave.getWidth();
		}
		if(secondWave!=null){
			secondWaveWidth = secondWave.getWidth();
		}
		if(thirdWave!=null){
			thirdWaveWidth = thirdWave.getWidth();
		}
	}

	/**
	 * create an infinite listening animator to refresh wave effect view
	 */
	private ValueAnimator createAnimator() {
		ValueAnimator animator = ValueAnimator.ofInt(0, 100);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				// Only updates whose value exceeds 80, roughly the last fifth of each cycle, step
				// the waves. How many steps fall in a cycle therefore depends on the frame rate.
				if (value > 80) {
					advance();
					invalidate();
				}
			}
		});
		animator.setDuration(100);
		return animator;
	}

	public void advance() {
		// The width is read lazily and stays 0 until a call made after layout. Until then, onDraw
		// skips the first two waves.
		if (viewWidth == 0) {
			viewWidth = getWidth();
		}
		if (offsetsStale) {
			// At density 2, viewHeight is 360 and speed 1 gives 180+144/280, about 180.5. Speed
			// 280 gives 324, so larger values raise the level.
			waveOffsetY = viewHeight*0.5f + (viewHeight*0.4f)*speed/280;
			offsetsStale = false;
		}
		// This branch is checked after the speed branch, so if both flags are set, the amplitude
		// level wins.
		if(amplitudeChanged){
			waveOffsetY = viewHeight*amplitude;
			amplitudeChanged = false;
		}
		firstOffsetX -= firstStep;
		secondOffsetX -= secondStep;
		thirdOffsetX += thirdStep;

		// The wrap keeps each left-moving offset in (-width, 0]. For example, with width 500, an
		// offset of -498 steps to -504 and wraps to -4, and the copy drawn one width to the right
		// covers the gap.
		if (firstWaveWidth+firstOffsetX <= 0) {
			firstOffsetX = firstWaveWidth + firstOffsetX;
		}
		if (secondWaveWidth+secondOffsetX <= 0) {
			secondOffsetX = secondWaveWidth + secondOffsetX;
		}
		if (-thirdWaveWidth+thirdOffsetX >= 0) {
			thirdOffsetX = -thirdWaveWidth + thirdOffsetX;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float minY = viewHeight - waveOffsetY;
		// The solid fill runs from the bottom of the wave bitmaps to the view bottom, using the
		// first bitmap's height for all three waves.
		canvas.drawRect(0, minY+waveHeight, viewWidth, viewHeight, paint);
		if (firstWave != null && viewWidth != 0) {
			canvas.drawBitmap(firstWave, firstOffsetX, minY, paint);
			canvas.drawBitmap(firstWave, firstOffsetX + firstWaveWidth, minY, paint);
		}
		if (secondWave != null && viewWidth != 0) {
			canvas.drawBitmap(secondWave, secondOffsetX, minY, paint);
			canvas.drawBitmap(secondWave, secondOffsetX + secondWaveWidth, minY, paint);
		}
		if (thirdWave != null) {
			// The third wave is placed from the right edge and tiled leftward, so its growing
			// offset moves it right.
			canvas.drawBitmap(thirdWave, -thirdWaveWidth + thirdOffsetX + viewWidth, minY, paint);
			canvas.drawBitmap(thirdWave, -thirdWaveWidth*2 + thirdOffsetX + viewWidth, minY, paint);
		}
		
	}
	private boolean amplitudeChanged;

	/**
	 * 按视图高度的比例设置液面高度，最小为 0.05
	 */
	public void setAmplitude(float value){
		if (value<0.05){
			value = 0.05f;
		}
		amplitude = value;
		amplitudeChanged = true;
		// advance runs at once, so the new level shows even while the animator is stopped. It also
		// moves the waves one step.
		advance();
		invalidate();
	}
	private boolean offsetsStale = true;

	/**
	 * 设置液面高度，子类可重写
	 * @param value 按 280 折算的刻度，值越大，液面越高
	 */
	public void setSpeed(int value){
		speed = value;
		offsetsStale = true;
		advance();
		invalidate();
	}
	/**
	 * 启动水波纹
	 */
	public void start() {
		// The isRunning check keeps a repeated start from restarting the cycle.
		if (animator!=null&&!animator.isRunning()) {
			animator.start();
		}
	}

	/**
	 * 停止水波纹
	 */
	public void stop() {
		if (animator!=null&&animator.isRunning()) {
			animator.cancel();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
