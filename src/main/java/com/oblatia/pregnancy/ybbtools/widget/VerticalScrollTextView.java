/*
 * Cycles a list of strings through one TextView, sliding each out upward and the next in from
 * below. setTexts shows the first string and builds the animations; startScrolling posts a message
 * that fires after 8 seconds. ScrollHandler then calls scheduleNextText, which starts the
 * slide-out and posts the next message, so the cycle repeats every 8 seconds until stopScrolling.
 * The slide-in's start listener sets the next string, so the text changes while it is out of view.
 * setTexts must be called before the first message fires.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbtools.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 垂直跑马灯效果的TextView
 */
public class VerticalScrollTextView extends RelativeLayout {
    /**
     * One TextView is reused for every string; it is built from this view's attrs, so XML text
     * attributes apply to it.
     */
    private TextView textView;

    /**
     * Read only in createAnimations, so a new value takes effect at the next setTexts.
     */
    private int animDuration = 500;

    private List<String> texts;

    /**
     * Index of the next string to show; it keeps growing and is wrapped with modulo when used.
     */
    private int textIndex;

    private AnimationSet slideInAnimation;
    private AnimationSet slideOutAnimation;

    /**
     * Holds only a weak reference to this view.
     */
    private Handler handler = new ScrollHandler(this);

    private static final int scrollMessage = 100;

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context, attrs);
        textView.setBackgroundDrawable(null);
        textView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
    }

    private void scheduleNextText() {
        // With a single string nothing animates, but the message is still posted again.
        if (texts.size() >= 2) {
            //开始文本退出动画
            textView.startAnimation(slideOutAnimation);
        }

        //队列

        if (handler.hasMessages(scrollMessage)) {
            // Removing any pending message first keeps at most one scroll message queued.
            handler.removeMessages(scrollMessage);
        }

        handler.sendEmptyMessageDelayed(scrollMessage, 8 * 1000);
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
        resetText();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    private void resetText() {
        // The first string is shown directly, so the index moves on to 1 for the first slide-in.
        textIndex = 0;

        RelativeLayout.LayoutParams slideInParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        slideInParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Removes the TextView if it was already added, so it is never added twice.
        removeAllViews();
        addView(textView, slideInParams);

        // With an empty list a fixed prompt is shown and no animations are built.
        if (texts.size() != 0) {
            textView.setText(texts.get(textIndex++));

            createAnimations();

        } else {
            textView.setText("找话题、找知识、找工具");
        }
    }

    /**
     * 执行跑马灯
     */
    public void startScrolling() {
        if (handler.hasMessages(scrollMessage)) {
            handler.removeMessages(scrollMessage);
        }

        // First change happens 8 seconds after this call; later ones are posted by
        // scheduleNextText.
        handler.sendEmptyMessageDelayed(scrollMessage, 8 * 1000);
    }

    /**
     * 停止跑马灯
     */
    public void stopScrolling() {
        if (handler.hasMessages(scrollMessage)) {
            handler.removeMessages(scrollMessage);
        }
    }


    private void createAnimations() {
        // Moves from one parent height below to its resting place.
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                1.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f);

        AlphaAnimation alphaIn = new AlphaAnimation(0.3f, 1.0f);

        // Sharing the interpolator lets setDuration on the set apply to both child animations.
        slideInAnimation = new AnimationSet(true);
        slideInAnimation.addAnimation(slideIn);
        slideInAnimation.addAnimation(alphaIn);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setDuration(animDuration);


        // Moves up by 60% of the parent height while fading to fully transparent.
        TranslateAnimation slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                -0.6f);

        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);

        slideOutAnimation = new AnimationSet(true);
        slideOutAnimation.addAnimation(slideOut);
        slideOutAnimation.addAnimation(alphaOut);
        slideOutAnimation.setFillAfter(true);
        // With the default 500ms, slide-out takes 200ms. Any animDuration of 300 or less gives a
        // zero duration.
        slideOutAnimation.setDuration(Math.max(0, animDuration - 300));

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (texts.size() != 0) {
                    // With 3 strings and index 1 this shows strings 1, 2, then 3 % 3 = 0, wrapping
                    // to the first.
                    textView.setText(texts.get(textIndex++ % texts.size()));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Slide-in starts only after slide-out ends, so the two never overlap.
                textView.startAnimation(slideInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Static with a weak reference so queued messages do not keep the view from being collected.
     */
    private static class ScrollHandler extends Handler {
        private final WeakReference<VerticalScrollTextView> viewRef;

        public ScrollHandler(VerticalScrollTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VerticalScrollTextView view = viewRef.get();
            // The view was collected, so the message is dropped and no further message is posted.
            if (view == null) {
                return;
            }

            if (msg.what == scrollMessage) {
                view.scheduleNextText();
            }
        }
    }
}
