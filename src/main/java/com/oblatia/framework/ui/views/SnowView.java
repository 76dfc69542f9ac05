/*
 * Draws falling, rotating bitmap flakes. onSizeChanged rebuilds 48 flakes for the new width and
 * restarts the animator. Each animator update moves every flake by its speed times the time since
 * the last update, then redraws. onDraw paints each flake rotated about its centre. flakeCount
 * bounds both loops, so it must not exceed flakes.size().
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.oblatia.framework.ui.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class SnowView extends View {

	int[] flakeImages;

	Bitmap bitmap;
	int flakeCount = 0;
	Paint paint;

	String text;

	ArrayList<Flake> flakes;
	Flake flakeTemplate;

	ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
	int frameIndex;
	long startTime; // time at which we start rendering frames
	long lastFrameTime; // time of most recent rendered frame
	Matrix matrix = new Matrix();

	public SnowView(Context context) {
		super(context);
		try{
			 this.flakeImages = new int[]{
					R.drawable.ff1,
					R.drawable.ff2,
					R.drawable.ff3,
					R.drawable.ff4,
					R.drawable.ff5,
					R.drawable.ff6,
					R.drawable.ff7,
			};
			this.flakeCount = 0;
			this.text = "";

			this.flakes = new ArrayList<Flake>();
			this.flakeTemplate = new Flake();
			// The index falls in [0, flakeImages.length). addFlakes later decodes a random image
			// again for each flake.
			int resourceId = (int) (Math.random() * flakeImages.length);
			this.bitmap = BitmapFactory.decodeResource(this.getResources(), flakeImages[resourceId]);

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			paint.setTextSize(24);

			animator.addUpdateListener(updateListener);
			animator.setDuration(3000);
			// Detaches the listener 3000 ms after construction, matching the animator's duration.
			// After that, animator updates no longer move the flakes.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					animator.removeUpdateListener(updateListener);
				}
			}, 3000);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getFlakeCount() {
		return flakeCount;
	}
	public void setFlakeCount(int flakeCount){
		this.flakeCount = flakeCount;
		this.text = "numFlakes: " + this.flakeCount;
	}

	/**
	 * Decodes a random image for each new flake. flakeTemplate sizes and places the flake against
	 * the view's current width.
	 */
	public void addFlakes(int howMany) {
		for (int i = 0; i < howMany; i++) {
			int index =(int)(Math.random() * flakeImages.length);
			bitmap = BitmapFactory.decodeResource(this.getResources(), flakeImages[index]);
			if(flakeTemplate != null){
				flakes.add(flakeTemplate.createFlake(this.getWidth(), bitmap));
			}

		}
		setFlakeCount(flakeCount + howMany);
		
	}
	/**
	 * Removes flakes from the end of the list. With flakeCount 48 and howMany 2, it removes index
	 * 47, then 46, and sets the count to 46.
	 */
	void removeFlakes(int howMany) {
		for (int i = 0; i < howMany; i++) {
			int index = flakeCount - i - 1;
			flakes.remove(index);
		}
		setFlakeCount(flakeCount - howMany);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clearing the list and zeroing the count before addFlakes keeps the count equal to the
		// new list's size.
		this.flakes.clear();
		flakeCount = 0;
		this.addFlakes(48);
		// Cancels first, then resets the timing, so the first update measures elapsed time from
		// now and not from the previous run.
		animator.cancel();
		startTime = System.currentTimeMillis();
		lastFrameTime = startTime;
		frameIndex = 0;
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < this.flakeCount; i++) {
			Flake flake = this.flakes.get(i);
			// Moves the bitmap's centre to the origin, rotates it there, then moves it to the
			// flake's position, so x and y stay the top-left of the unrotated bitmap. Integer
			// division halves the sizes, so a width of 81 gives 40.
			this.matrix.setTranslate(-flake.width / 2, -flake.height / 2);
			this.matrix.postRotate(flake.rotation);
			this.matrix.postTranslate(flake.width / 2 + flake.x, flake.height
					/ 2 + flake.y);
			canvas.drawBitmap(flake.bitmap, matrix, null);
		}
	}

	ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			try{
				final long nowTime = System.currentTimeMillis();
				// Scaling by elapsed time keeps motion independent of frame rate: a speed of 200
				// with 16 ms since the last frame moves a flake 3.2 px.
				final float secondsSinceLastFrame = (nowTime - lastFrameTime) / 1000.0f;
				lastFrameTime = nowTime;
				Flake flake;
				// Update each flake's position
				for (int i = 0; i < flakeCount; i++) {
					flake = flakes.get(i);
					flake.y += (flake.speed * secondsSinceLastFrame);
					// A flake wraps once its top passes the view's bottom, and restarts one full
					// height above the top.
					if (flake.y > getHeight()) {
						// If the flake is off the bottom of the screen, move it
						// to the top
						flake.y = 0 - flake.height;
					}
					flake.rotation += flake.swing * secondsSinceLastFrame;
				}
				// Force a redraw
				invalidate();
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	};
	/**
	 * Stopping the animator stops all position updates and redraws driven by it.
	 */
	public void pause() {
		animator.cancel(); //终止动画
	}

	public void resume(){
		animator.start(); //重新启动动画
	}
}
