/*
 * A counter button inflated from a layout that shows either a start label or a numeric count over
 * a background image. Three animations play on it: a looping pulse on the background, a short
 * click bounce, and a one-shot frame animation in gifView. startCountdown sequences them: it stops
 * the pulse, plays the click, and after 600ms either restarts the pulse through animHandler or
 * plays the frame animation and restarts the pulse 1340ms later. canRestart blocks a restart while
 * the frame animation runs. The margin methods need the view to be laid out in a RelativeLayout.
 */
package com.oblatia.pregnancy.ybbtools.widget;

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
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.core.DensityUtil;

public class TaidongCountView extends RelativeLayout {
    ImageView gifView;
    TextView countView;
    TextView countTextView;
    ImageView countBackground;
    TextView startView;

    AnimationDrawable frameAnimation;
    AnimationSet pulseAnimation;
    AnimationSet clickAnimation;

    Context context;

    View.OnClickListener clickListener;

    /**
     * Extra top margin added in count mode, 32dp in px.
     */
    int smallOffset;
    /**
     * Top margin used in start mode, 55dp in px.
     */
    int baseTopMargin;

    public TaidongCountView(Context context) {
        super(context);
        init(context);
    }

    public TaidongCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaidongCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        smallOffset = DensityUtil.dpToPx(context,32);
        baseTopMargin = DensityUtil.dpToPx(context,55);
        // Inflated with this view as root, so the layout's children become children of this view.
        View view = SkinManager2.getInstance(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_taidong_count,this);

        gifView = (ImageView) view.findViewById(R.id.gifView);
        countView = (TextView) view.findViewById(R.id.tvCount);
        countTextView = (TextView) view.findViewById(R.id.tvCountText);
        startView = (TextView) view.findViewById(R.id.tvStart);
        countBackground = (ImageView) view.findViewById(R.id.rlCount);

        // Must follow the findViewById calls because the animations use gifView and
        // countBackground.
        initAnimations();

        countView.setVisibility(View.GONE);
        countTextView.setVisibility(View.GONE);
        startView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);

        // The pulse runs from construction until startCountdown stops it.
        startPulse();
    }

    public void setCountClickListener(OnClickListener l){
        clickListener = l;
        // Only the background image receives clicks, not the whole view.
        countBackground.setOnClickListener(clickListener);
    }

    public void resetToStart(){
        countView.setVisibility(View.GONE);
        countTextView.setVisibility(View.GONE);
        startView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        resetMargin();
    }

    public void resetMargin() {
        // getLayoutParams is null until the view has a parent, and must be
        // RelativeLayout.LayoutParams for the cast.
        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.topMargin = baseTopMargin;
        requestLayout();
    }

    public void expandMargin() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        // At density 2 this is 110 + 64 = 174px, moving the view down while the count shows.
        params.topMargin = baseTopMargin + smallOffset;
        requestLayout();
    }

    public void showCount(){
        // Each time the count view appears it starts from 0.
        countView.setText("0");
        countView.setVisibility(View.VISIBLE);
        countTextView.setVisibility(View.VISIBLE);
        startView.setVisibility(View.GONE);
        expandMargin();
    }

    public void setCount(int count){
        countView.setText(count + "");
    }

    /**
     * False from the start of the frame animation until animHandler restarts the pulse.
     */
    boolean canRestart = true;
    /**
     * restart true skips the frame animation and, unless one is already running, restarts the
     * pulse right after the click.
     */
    public void startCountdown(final boolean restart) {
        stopPulse();
        startClickAnimation();
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // with one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopClickAnimation();
                if (restart){
                    if (canRestart){
                        animHandler.sendEmptyMessage(1);
                    }
                }else {
                    startFrameAnimation();
                    canRestart = false;
                    // Restores the pulse 1340ms after the frame animation starts, 1940ms after the
                    // click in all.
                    animHandler.sendEmptyMessageDelayed(1,1340);
                }
            }
        }, 600);
    }

    /**
     * Every message is handled the same way: stop the frame animation, restart the pulse and allow
     * restarts again.
     */
    Handler animHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopFrameAnimation();
            startPulse();
            canRestart = true;
        }
    };

    public void startPulse(){
        // Reset so a reused animation plays again from its start.
        pulseAnimation.reset();
        countBackground.startAnimation(pulseAnimation);
    }

    public void stopPulse() {
        // Clears whatever animation is on countBackground, so it also stops a running click
        // animation.
        countBackground.clearAnimation();
    }

    public void startClickAnimation() {
        clickAnimation.reset();
        countBackground.startAnimation(clickAnimation);
    }

    public void stopClickAnimation() {
        countBackground.clearAnimation();
    }

    public void startFrameAnimation() {
        gifView.setVisibility(View.VISIBLE);
        // The frame animation was set one-shot, so it plays through once per start call.
        frameAnimation.start();
    }

    public void stopFrameAnimation() {
        gifView.setVisibility(View.GONE);
        frameAnimation.stop();
    }

    public void initAnimations(){
        initFrameAnimation();
        createPulseAnimation();
        createClickAnimation();
    }

    /**
     * Scale 1.0 to 1.05 over 4200ms and alpha 0.7 to 1.0 over 4000ms, both reversing forever;
     * AnimationSet(false) lets each keep its own timing, so the two drift out of phase.
     */
    private void createPulseAnimation(){

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f,
                1.05f,
                1.0f,
                1.05f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        scaleAnimation.setDuration(4200);
        scaleAnimation.setFillAfter(true);
        // The pulse breathes in and out indefinitely.
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f,1.0f);
        alphaAnimation.setDuration(4000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        pulseAnimation = new AnimationSet(false);
        pulseAnimation.addAnimation(alphaAnimation);
        pulseAnimation.addAnimation(scaleAnimation);
    }



    private void initFrameAnimation(){
        gifView.setBackgroundResource(R.drawable.taidong_bg_list_image);
        // The drawable resource must be an animation-list for this cast to work.
        frameAnimation = (AnimationDrawable) gifView.getBackground();
        frameAnimation.setOneShot(true);
    }

    /**
     * Timeline: scaleUp runs twice from 0 to 400ms, scaleDown twice from 200 to 400ms, and
     * scaleUp2 grows and reverses from 300 to 500ms; their scales multiply, and all end before the
     * 600ms delay in startCountdown.
     */
    private AnimationSet createClickAnimation() {
        ScaleAnimation scaleUp = new ScaleAnimation(
                1.0f,
                1.1f,
                1.0f,
                1.1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        scaleUp.setDuration(200);
        scaleUp.setFillAfter(true);
        scaleUp.setRepeatCount(1);

        ScaleAnimation scaleDown = new ScaleAnimation(
                1.0f,
                0.9f,
                1.0f,
                0.9f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        scaleDown.setDuration(100);
        scaleDown.setFillAfter(true);
        scaleDown.setRepeatCount(1);
        scaleDown.setStartOffset(200);


        ScaleAnimation scaleUp2 = new ScaleAnimation(
                1.0f,
                1.03f,
                1.0f,
                1.03f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        scaleUp2.setDuration(100);
        scaleUp2.setFillAfter(true);
        scaleUp2.setRepeatMode(Animation.REVERSE);
        scaleUp2.setRepeatCount(1);
        scaleUp2.setStartOffset(300);


        clickAnimation = new AnimationSet(false);
        clickAnimation.addAnimation(scaleUp);
        clickAnimation.addAnimation(scaleDown);
        clickAnimation.addAnimation(scaleUp2);

        return clickAnimation;
    }


}
