/*
 * Shows one string of a list at a time in a single child TextView and, every 8 seconds, slides the
 * current one up and out and the next one up and in. setTexts must be called first: it rebuilds
 * the child and the animations, and showNext, the animation listeners and the index all read the
 * list it stores. ScrollHandler delivers the 8-second ticks; resume starts them, pause cancels
 * them, and each tick schedules the next. The end of the slide-out starts the slide-in, whose
 * start swaps in the next string.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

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

import com.oblatia.pregnancy.home.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Scroll text vertical, in different time text appear or disappear
 */
public class VerticalScrollTextView extends RelativeLayout {
    /**
     * Length of the slide-in in ms; read only when createAnimations runs, so a change takes effect
     * at the next setTexts.
     */
    private int duration = 500;
    private static final int MSG_SCROLL = 100;
    private TextView textView;
    private List<String> texts;
    /**
     * Position of the next string to show; it keeps growing and is taken modulo the list size when
     * used.
     */
    private int index;
    private Handler handler = new ScrollHandler(this);
    private AnimationSet slideInAnimation;
    private AnimationSet slideOutAnimation;

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The child takes this layout's attributes, so text settings given in XML apply to it;
        // resetView is what adds it to the layout.
        textView = new TextView(context, attrs);
        textView.setBackgroundDrawable(null); // transparent background
        // Keeps the child's own colours but at alpha 127 of 255, about half opacity.
        textView.setTextColor(textView.getTextColors().withAlpha(127));

    }

    private static class ScrollHandler extends Handler{
        private final WeakReference<VerticalScrollTextView> viewRef;

        public ScrollHandler(VerticalScrollTextView view) {
            viewRef = new WeakReference<VerticalScrollTextView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VerticalScrollTextView view = viewRef.get();

            // A view that has been collected simply drops the tick instead of being kept alive by
            // the handler.
            if (view != null && msg.what == MSG_SCROLL) {
                view.showNext();
            }
        }
    }

    private void showNext() {
        // With fewer than two strings nothing moves, but the tick is still rescheduled.
        if (texts.size() >= 2)
            textView.startAnimation(slideOutAnimation);

        // Removing first keeps at most one tick pending.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, 8000);
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
        resetView();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private void resetView() {
        // Restarting at 0 and showing texts[0] leaves index at 1, so the first slide brings in
        // texts[1]; with three strings the order is 0, 1, 2, 0 and so on.
        index = 0;
        LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lparams.addRule(RelativeLayout.CENTER_VERTICAL);
        // reset
        removeAllViews();
        // add view
        addView(textView, lparams);
        // Animations are built only for a non-empty list; an empty list shows the search_default
        // string.
        if (texts.size() != 0) {
            textView.setText(texts.get(index++));
            createAnimations();
        }
        else {
            textView.setText(R.string.search_default);
        }
    }

    public void resume() {
        if (handler.hasMessages(MSG_SCROLL))
            handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, 8000);
    }

    public void pause(){
        if (handler.hasMessages(MSG_SCROLL))
            handler.removeMessages(MSG_SCROLL);
    }

    private void createAnimations() {
        // Enters from one parent height below up to its place while fading from 0.3 to full
        // opacity.
        TranslateAnimation inTranslate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        AlphaAnimation inAlpha = new AlphaAnimation(0.3f, 1f);
        slideInAnimation = new AnimationSet(true);
        slideInAnimation.addAnimation(inTranslate);
        slideInAnimation.addAnimation(inAlpha);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setDuration(duration);


        // Leaves by moving up 0.6 of the parent height while fading to transparent.
        TranslateAnimation outTranslate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                -0.6f);
        AlphaAnimation outAlpha = new AlphaAnimation(1f, 0f);
        slideOutAnimation = new AnimationSet(true);
        slideOutAnimation.addAnimation(outTranslate);
        slideOutAnimation.addAnimation(outAlpha);
        // Both sets keep their end state, so the faded-out text stays hidden until the slide-in
        // starts.
        slideOutAnimation.setFillAfter(true);
        // The slide-out lasts the duration minus 300 ms. With the default of 500 this is 200 ms; a
        // duration under 300 gives zero.
        slideOutAnimation.setDuration(Math.max(0, duration-300));

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The string changes at the start of the slide-in, while the view is still below,
                // so the old string never slides back in.
                if (texts.size() != 0)
                    textView.setText(texts.get(index++ % texts.size()));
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

            public void onAnimationEnd(Animation animation) {
                // Chaining here makes each tick one full out-then-in cycle.
                textView.startAnimation(slideInAnimation);
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
