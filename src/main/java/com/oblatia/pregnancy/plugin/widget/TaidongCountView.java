/*
 * Circular counter button with three faces: a start label, a count with its unit, and a one-shot
 * frame-animation overlay. init inflates the layout, hides the count and overlay, and starts an
 * endless breathing animation on the circle. showCountStart and resetToStart switch between the
 * count and start faces and move the view between a raised and a base top margin. playTapFeedback
 * stops the breathing and plays a press animation, then restarts the breathing. A tap restarts it
 * at once, while a non-tap restarts it after the overlay plays, with canReplay blocking the
 * immediate restart meanwhile.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

public class TaidongCountView extends RelativeLayout {

	Context context;

	AnimationDrawable frameAnimation;
	AnimationSet resetAnimation;
	AnimationSet pressAnimation;

	ImageView countCircle;
	TextView countText;
	TextView countUnitText;
	ImageView animationView;
	TextView startText;

	OnClickListener clickListener;

	int extraOffset;

	public TaidongCountView(Context context) {
		super(context);
		init(context);
	}
	int baseTopMargin;
	public TaidongCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TaidongCountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The raised margin is base plus this offset: 55 dp + 32 dp = 87 dp.
		extraOffset = DensityUtil.dpToPx(context, 32);
		baseTopMargin = DensityUtil.dpToPx(context, 55);
		// Inflates with the application context's skin inflater rather than the passed context,
		// attaching the layout's children to this view.
		View rootView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.taidong_count, this);
		animationView = (ImageView) rootView.findViewById(R.id.gifView);
		countText = (TextView) rootView.findViewById(R.id.tvCount);
		countUnitText = (TextView) rootView.findViewById(R.id.tvCountText);
		startText = (TextView) rootView.findViewById(R.id.tvStart);
		countCircle = (ImageView) rootView.findViewById(R.id.rlCount);
		initAnimations();
		countText.setVisibility(View.GONE);
		countUnitText.setVisibility(View.GONE);
		startText.setVisibility(View.VISIBLE);
		animationView.setVisibility(View.GONE);
		startCircleAnimation();
	}

	public void setCountClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		// Only the circle receives clicks; the rest of the view does not get this listener.
		countCircle.setOnClickListener(this.clickListener);
	}


	public void resetToStart() {
		countText.setVisibility(View.GONE);
		countUnitText.setVisibility(View.GONE);
		startText.setVisibility(View.VISIBLE);
		animationView.setVisibility(View.GONE);
		applyBaseMargin();
	}

	public void applyBaseMargin() {
		// The parent must be a RelativeLayout, since the params are cast to
		// RelativeLayout.LayoutParams, and layout params must already exist; requestLayout applies
		// the new margin.
		LayoutParams layoutParams = (LayoutParams) getLayoutParams();
		layoutParams.topMargin = baseTopMargin;
		requestLayout();
	}


	public void applyRaisedMargin() {
		LayoutParams layoutParams = (LayoutParams) getLayoutParams();
		layoutParams.topMargin = baseTopMargin + extraOffset;
		requestLayout();
	}


	public void showCountStart() {
		countText.setText("0");
		countText.setVisibility(View.VISIBLE);
		countUnitText.setVisibility(View.VISIBLE);
		startText.setVisibility(View.GONE);
		applyRaisedMargin();
	}
	
	public void setCount(int count) {
		// Only updates the text; showCountStart must already have made the count face visible for
		// it to show.
		countText.setText(count+"");
	}
	
	public void playTapFeedback(final boolean isTap) {
		// Stops the breathing loop, then starts the press animation from its beginning.
		cancelCircleAnimation();
		startPressAnimation();
		// This Handler and the handler field each use the looper of the thread that creates them,
		// so the view must be built, and this called, on a looper thread such as the UI thread.
		new Handler().postDelayed(new Runnable(){
			
			public void run() {
				endCircleAnimation();
				if (isTap){
					// A tap restarts the breathing at once unless an overlay is still playing; in
					// that case the pending delayed message restarts it.
					if (canReplay){
						handler.sendEmptyMessage(1);
					}
				}else{
					showGif();
					// Blocks tap restarts until the delayed message below hides the overlay after
					// 1340 ms and sets canReplay back.
					canReplay = false;
					handler.sendEmptyMessageDelayed(1, 1340);
				}
			}},600);
	}
	
	public void startCircleAnimation() {
		// reset makes the reused set start from its beginning each time.
		resetAnimation.reset();
		countCircle.startAnimation(resetAnimation);
	}
	
	public void cancelCircleAnimation() {
		countCircle.clearAnimation();
	}
	
	public void startPressAnimation() {
		pressAnimation.reset();
		countCircle.startAnimation(pressAnimation);
	}
	
	public void endCircleAnimation() {
		countCircle.clearAnimation();
	}
	
	public void showGif() {
		animationView.setVisibility(View.VISIBLE);
		frameAnimation.start();
	}
	
	public void hideGif() {
		animationView.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	/**
	 * True when no overlay is playing; cleared by non-tap feedback and set again by handler.
	 */
	boolean canReplay = true;
	/**
	 * Handles every message the same way, whatever its what value: it hides the overlay, restarts
	 * the breathing and allows replays again.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideGif();
			startCircleAnimation();
			canReplay = true;
		}
	};

	public void initAnimations() {
		initGifFrames();
		createLoopAnimation();
		createPressAnimation();
	}


	/**
	 * Scale runs over 4200 ms and alpha over 4000 ms, both reversing forever, so they drift out of
	 * step; false keeps each animation's own interpolator.
	 */
	private void createLoopAnimation() {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.05f, 1, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(4200);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
		alphaAnimation.setDuration(4000);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		resetAnimation = new AnimationSet(false);
		resetAnimation.addAnimation(alphaAnimation);
		resetAnimation.addAnimation(scaleAnimation);
	}

	private void initGifFrames() {
		animationView.setBackgroundResource(R.drawable.taidong_bg_list_image);
		// The background must be an animation-list so the cast to AnimationDrawable holds;
		// one-shot makes it play once per start.
		frameAnimation = (AnimationDrawable) animationView.getBackground();
		frameAnimation.setOneShot(true);
	}

	/**
	 * Three scales on one set: up to 1.1 starting at 0 ms, down to 0.9 from 200 ms, and a slight
	 * 1.03 pulse from 300 ms, all pivoting on the circle's center.
	 */
	private AnimationSet createPressAnimation() {
		ScaleAnimation scaleAnimationUp = new ScaleAnimation(1, 1.1f, 1, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationUp.setDuration(200);
		scaleAnimationUp.setFillAfter(true);
		scaleAnimationUp.setRepeatCount(1);
		ScaleAnimation scaleAnimationDown = new ScaleAnimation(1, 0.9f, 1, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationDown.setDuration(100);
		scaleAnimationDown.setFillAfter(true);
		scaleAnimationDown.setRepeatCount(1);
		scaleAnimationDown.setStartOffset(200);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.03f, 1.0f, 1.03f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(100);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setRepeatCount(1);
		scaleAnimation.setStartOffset(300);
		pressAnimation = new AnimationSet(false);
		pressAnimation.addAnimation(scaleAnimationUp);
		pressAnimation.addAnimation(scaleAnimationDown);
		pressAnimation.addAnimation(scaleAnimation);
		return pressAnimation;
	}
}
