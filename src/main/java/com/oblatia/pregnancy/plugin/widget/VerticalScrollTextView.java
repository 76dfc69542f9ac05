/*
 * Rotates through a list of strings in one TextView, changing every 8 seconds. setTexts resets the
 * index, shows the first string and builds the animations. startScroll queues a delayed message on
 * a handler that holds this view weakly. Each message runs scheduleNext, which plays the out
 * animation and queues the next message. When the out animation ends, the in animation starts, and
 * its start listener sets the next string, wrapping by the list size. setTexts must run before the
 * first message is handled, since scheduleNext reads texts.
 */
package com.oblatia.pregnancy.plugin.widget;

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
import com.oblatia.pregnancy.tools.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class VerticalScrollTextView extends RelativeLayout {

    private List<String> texts;
    private static final int SCROLL_MESSAGE = 100;
    /**
     * Used only when createAnimations runs, so setDuration takes effect at the next setTexts.
     */
    private int animDuration = 500;
    private AnimationSet inAnimation;
    private AnimationSet outAnimation;
    private TextView textView;
    /**
     * Index of the next string to show. It only grows, and the in animation reads it modulo the
     * list size.
     */
    private int textIndex;
    private Handler handler = new ScrollHandler(this);

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner TextView is built from the same XML attributes as this layout. Its background
        // is then cleared, so a background given in XML is not drawn on both views.
        textView = new TextView(context, attrs);
        textView.setBackgroundDrawable(null);
        textView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
    }

    private void scheduleNext() {
        // With fewer than two strings nothing animates, but the 8-second message keeps being
        // rescheduled.
        if (texts.size() >= 2) {
            textView.startAnimation(outAnimation);
        }
        // Removing first leaves at most one pending message, even if the loop was also started by
        // startScroll.
        handler.removeMessages(SCROLL_MESSAGE);
        handler.sendEmptyMessageDelayed(SCROLL_MESSAGE, 8000);
    }

    private static class ScrollHandler extends Handler {
        private final WeakReference<VerticalScrollTextView> viewRef;
        public ScrollHandler(VerticalScrollTextView vst) {
            viewRef = new WeakReference<>(vst);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VerticalScrollTextView vst = viewRef.get();
            // Once the view has been collected, the message is dropped and nothing reschedules, so
            // the loop ends.
            if (vst != null) {
                switch (msg.what) {
                // 一个简单的循环控制
                case SCROLL_MESSAGE:
                    vst.scheduleNext();
                    break;
                }
            }
        }
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
        resetText();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setDuration(int duration) {
        animDuration = duration;
    }

    private void resetText() {
        textIndex = 0;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        // Removing all views before adding keeps repeated setTexts calls from stacking copies of
        // the TextView.
        removeAllViews();
        addView(textView, lp);
        // The first string is shown directly and textIndex becomes 1. With [a, b, c], later in
        // animations show b, c, a, b and so on. An empty list shows a fixed placeholder and builds
        // no animations.
        if (texts.size() != 0) {
            textView.setText(texts.get(textIndex++));
            createAnimations();
        } else {
            textView.setText("找话题、找知识、找工具");
        }
    }

    // 开始循环
    public void startScroll() {
        stopScroll();
        // The first change comes 8 seconds after starting, not at once.
        handler.sendEmptyMessageDelayed(SCROLL_MESSAGE, 8000);

    }

    // 停止循环
    public void stopScroll() {
        // Only the pending message is removed. An out animation already running still ends and
        // starts the in animation.
        if (handler.hasMessages(SCROLL_MESSAGE)) {
            handler.removeMessages(SCROLL_MESSAGE);
        }
    }

    /**
     * In slides up from one own height below to its place while fading from 0.3 to full. Out
     * slides up by 0.6 of its height while fading to nothing. For a 40 px view, in starts 40 px
     * lower and out ends 24 px higher.
     */
    private void createAnimations() {
        //坐标原点为自身的左上角，x轴往右，y轴往下。设置这些参数的时候，一般是左上角的点的位置也就是原点，然后设置出正确的坐标原点相对自身的位置(左上右下)
        final Animation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        final AlphaAnimation btvin = new AlphaAnimation(0.3f, 1.0f);
        inAnimation = new AnimationSet(true);
        inAnimation.addAnimation(in);
        inAnimation.addAnimation(btvin);
        inAnimation.setFillAfter(true);
        inAnimation.setDuration(animDuration);

        Animation out = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.6f);
        AlphaAnimation btvout = new AlphaAnimation(1.0f, 0.0f);
        outAnimation = new AnimationSet(true);
        outAnimation.addAnimation(out);
        outAnimation.addAnimation(btvout);
        // Fill-after keeps the text faded out and raised until the in animation replaces it.
        outAnimation.setFillAfter(true);
        // The out animation is 300 ms shorter than the in animation; with the default 500 that
        // gives 200 ms. Any duration under 300 gives an out animation of 0 ms.
        outAnimation.setDuration(Math.max(0, animDuration - 300));

        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (texts.size() != 0) {
                    // The text is swapped as the in animation begins, while the view sits below
                    // and faint.
                    textView.setText(texts.get((textIndex++) % texts.size()));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining here makes each out animation lead straight into the next string's
                // entry.
                textView.startAnimation(inAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

}
