/*
 * Draws the view's text twice, once in a base colour and once in a change colour, each clipped to
 * a horizontal band, so the change colour seems to sweep across the text as a progress value rises
 * from 0 to 1. The two colours come from layout attributes. The progress is set directly or driven
 * by the animator in start, and each change triggers a redraw. onDraw turns the progress into a
 * pixel split point, recomputes the shared baseline and picks the bands by orientation.
 * drawSegment then clips and draws using that baseline, so it relies on onDraw having set it
 * first.
 */
package com.oblatia.ecobase.widget.textview;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.oblatia.ecobase.R;

/**
 * 支持渐变效果的TextView
 */
public class GradienTextView extends AppCompatTextView {

	private int originalColor = Color.BLACK;//原始颜色,可在布局文件中配置
	private int changeColor = Color.RED;//变化颜色,可在布局文件中配置
	
	/**
	 * Fraction of the width drawn in the change colour, read only in onDraw; 0 shows none of it
	 * and 1 the whole width in LEFT_TO_RIGHT.
	 */
	private float progress;//进度
	
	private Paint originalPaint;//原始画笔
	private Paint changePaint;//变化画笔
	
	/**
	 * Recomputed on every onDraw and read by drawSegment, so it only holds a meaningful value
	 * during a draw pass.
	 */
	private int textBaseline;//基线
	
	private Orientation orientation = Orientation.LEFT_TO_RIGHT;//渐变方向

	/** Where the changed colour grows from as the progress rises. */
	public enum Orientation {
		LEFT_TO_RIGHT, INNER_TO_OUTER, RIGHT_TO_LEFT, RIGHT_TO_LEFT_FROM_NONE, LEFT_TO_RIGHT_FORME_NONE
	}

	public GradienTextView(Context context) {
		this(context,null);
	}
	
	public GradienTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GradienTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attribute values override the black and red defaults above; the array is recycled before
		// the paints are built.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradienTextView);
		originalColor = ta.getColor(R.styleable.GradienTextView_original_color,originalColor);
		changeColor = ta.getColor(R.styleable.GradienTextView_change_color,changeColor);
		ta.recycle();
		originalPaint = createPaint(originalColor);
		changePaint = createPaint(changeColor);
	}
	
	/**
	 * 创建指定颜色的画笔
	 */
	private Paint createPaint(int color){
		Paint paint =new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);//消除锯齿
		paint.setDither(true);//防抖动
		// The text size is captured once, at construction, so later text size changes on the view
		// do not reach these paints.
		paint.setTextSize(getTextSize());
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: progress 0.25 on a 200px wide view gives middle 50, so LEFT_TO_RIGHT paints the
		// change colour over 0..50 and the base colour over 50..200.
		float middle = progress * getWidth();
		//因为是写在View上的文本,所以需要把文本的基线居中
		FontMetricsInt fontMetrics = originalPaint.getFontMetricsInt();
		// Centres the font's top-to-bottom box on the view height, shifted by half the difference
		// between top and bottom padding; example: top -30, bottom 8, height 60 and no padding
		// give 19 - 8 + 30 = 41.
		textBaseline = (fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom + getHeight()/2 + getPaddingTop()/2-getPaddingBottom()/2;

		// super.onDraw is not called, so the text appears only through the clipped drawSegment
		// calls below.
		if (orientation == Orientation.LEFT_TO_RIGHT) {
			drawSegment(canvas,0,middle,changePaint);
			drawSegment(canvas, middle,getWidth(),originalPaint);
		}else if(orientation == Orientation.INNER_TO_OUTER){
			
			drawSegment(canvas,getWidth()-middle,middle,changePaint);
			
			drawSegment(canvas,middle,getWidth()-middle,originalPaint);
		}else if(orientation == Orientation.RIGHT_TO_LEFT){
			
			drawSegment(canvas,getWidth()-middle,getWidth(),changePaint);
			
			drawSegment(canvas, 0,getWidth()-middle,originalPaint);
		}else if(orientation == Orientation.RIGHT_TO_LEFT_FROM_NONE){
			
			drawSegment(canvas,getWidth()-middle,getWidth(),changePaint);

			drawSegment(canvas, getWidth(), getWidth()-middle,originalPaint);
		}else if(orientation == Orientation.LEFT_TO_RIGHT_FORME_NONE){
			
			drawSegment(canvas,0,middle,changePaint);
			
			drawSegment(canvas, middle,0,originalPaint);
		}		
	}
	
	/**
	 * 绘制一段
	 *
	 * @param canvas
	 * @param start 开始坐标
	 * @param end 结束坐标
	 * @param paint 画笔
	 */
	private void drawSegment(Canvas canvas, float start, float end, Paint paint){
		// save and restore scope the clip to this one segment, so the next segment can draw
		// outside it.
		canvas.save();
		// The clip is offset by the left padding to line up with the text origin, and it spans the
		// full view height.
		canvas.clipRect(start+getPaddingLeft(),0,end+getPaddingLeft(),getHeight());
		canvas.drawText(getText().toString(),getPaddingLeft(),textBaseline,paint);
		canvas.restore();
	}
	
	/**
	 * 设置颜色变化方向
	 */
	public void setOrientation(Orientation orientation){
		this.orientation = orientation;
	}
	
	/**
	 * 设置当前进度 0.0-1.0
	 */	
	public void setCurrentProgress(float currentProgress){
		this.progress = currentProgress;
		// The value is not clamped; invalidate schedules the onDraw that applies the new split.
		invalidate();
	}
	
	/**
	 * 开启渐变动画
	 * @param orientation 渐变方向
	 * @param duration 渐变动画时间
	 */
	public void start(final Orientation orientation,long duration){
		// Each call builds a new animator; every frame reapplies the orientation and pushes the
		// animated 0..1 value through setCurrentProgress.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		valueAnimator.setDuration(duration);
		valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float currentValue = (Float) animation.getAnimatedValue();
				setOrientation(orientation);
				setCurrentProgress(currentValue);
			}
		});
		valueAnimator.start();
	}
}
