/*
 * Draws two filled circles mirrored above and below the view's center, spread apart and shrunk as
 * a pull progresses and spun around the center while loading. setProgress sets the spread and
 * radius, setSpinAngle switches on rotation, and onDraw reads both. startLoop runs an endless
 * one-second animator that pins progress at 1 and feeds a falling 1-to-0 value as the spin
 * fraction; stopLoop detaches it and puts both balls back on the center.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;

public class BallView extends View {
	private Paint paint;
	private int color = Color.parseColor("#ff5073");
	private float centerX;
	private float centerY;
	private int baseRadius;
	/**
	 * Overwritten by every setProgress call, so this starting value shows only until the first
	 * call.
	 */
	float ballRadius = 12;
	float ballOffset;
	private float rotation;
	private ValueAnimator animator;
	private boolean rotating;

	private boolean stopped = false;

	public BallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BallView(Context context) {
		this(context, null);
		init();
	}

	public BallView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init();
	}

	private void init() {
		// The skin color replaces the field's inline default.
		color = SkinManager.getInstance().getColor(R.color.red_b);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(color);
		baseRadius = 9;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rotating) {
			// rotation is a fraction of a full turn: 0.25 rotates the canvas 90 degrees about the
			// center.
			canvas.rotate((360 * rotation), centerX, centerY);
		} else {
			canvas.rotate(0, centerX, centerY);
		}
		canvas.drawCircle(centerX, centerY - ballOffset, ballRadius, paint);
		canvas.drawCircle(centerX, centerY + ballOffset, ballRadius, paint);
	}

	public void setProgress(float progress, boolean mojo) {
		rotating = false;
		// Progress 0.5 gives an offset of 7.5 and a radius of 9 - 1.5 = 7.5.
		ballOffset = progress * 15; // <- max 15 px of ball offset
		ballRadius = baseRadius - (progress * 3); // <- 3px base radius variation
		if (mojo) {
			invalidate();
		}
	}

	public boolean isExpanded() {
		// Exact float equality, so this holds only after progress was exactly 1, as the loop sets
		// it.
		return ballOffset == 15;
	}

	public void setSpinAngle(float spinAngle) {
		this.rotation = spinAngle;
		rotating = true;
		invalidate();
	}

	public void startLoop() {
		if (animator != null) {
			animator.cancel();
		}
		stopped = false;
		animator = ValueAnimator.ofFloat(1, 0);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(1000);
		ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float v = (Float) valueAnimator.getAnimatedValue();
				// setProgress clears rotating, and setSpinAngle sets it again and invalidates, so
				// passing false skips a redundant redraw each frame.
				setProgress(1, false);
				setSpinAngle(v);
				if (stopped) {
					animator.removeUpdateListener(this);
				}

			}
		};
		animator.addUpdateListener(listener);
		animator.start();
	}

	/** Whether the loop that startLoop began still turns. */
	public boolean isLoading() {
		// True from startLoop until stopLoop.
		return animator != null && !stopped;
	}

	public void stopLoop() {
		stopped = true;
		// Call only after startLoop, since animator is dereferenced here.
		animator.removeAllUpdateListeners();
		animator.cancel();
		// An offset of 0 draws both circles at the center.
		ballOffset = 0;
		rotating = false;
		invalidate();
	}

	/**
	 * 设置画笔颜色
	 */
	public void setPaintColor(int color) {
		if (paint != null) {
			paint.setColor(color);
		}
		invalidate();
	}
}
