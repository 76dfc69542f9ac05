/*
 * Draws short-lived bubbles on a plain View. startAnimation adds one Bubble to mBubbles and drives
 * its progress from 0 to 1 with its own ValueAnimator; each update invalidates, so onDraw repaints
 * every live bubble. A bubble rises by progress times mAnimHeight while its alpha falls from 255
 * to 0, and it is removed when its animator ends. startAnimation needs a Looper thread, as
 * ValueAnimator requires, and the animator callbacks then touch the unsynchronized list on that
 * same thread. The view only forwards visibility and detach events to the CallBack and does not
 * stop running animators itself.
 */
package com.quavolix.crsdk.view.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The rising "like" bubbles of a live ad: each startAnimation sends one bubble, in one of the
 * default colours, from the bottom middle up the given height while it fades. The callback hears
 * the view's visibility and detaching, so its owner can stop sending bubbles.
 */
public class BubbleView extends View {
    /**
     * How long one bubble takes to rise and fade out completely.
     */
    private static final int DURATION_MS = 1500;

    public interface CallBack {
        void onVisibilityChanged(BubbleView bubbleView, View changedView, int visibility);

        void onWindowVisibilityChanged(BubbleView bubbleView, int visibility);

        void onDetachedFromWindow(BubbleView bubbleView);
    }

    /**
     * x is fixed when the bubble is created; progress is the animator's current value from 0 to 1.
     */
    private static class Bubble {
        int color;
        float x;
        float progress;
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Bubble> mBubbles = new ArrayList<>();
    private final List<Integer> mColors = new ArrayList<>();
    private final Random mRandom = new Random();
    private CallBack mCallBack;
    /**
     * Shared by all bubbles, so each startAnimation call changes the rise height of every bubble
     * still in flight.
     */
    private int mAnimHeight;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /** The bubbles' colours: red, orange and pink. */
    public void setDefaultDrawableList() {
        mColors.clear();
        mColors.add(Color.rgb(0xFF, 0x4D, 0x6A));
        mColors.add(Color.rgb(0xFF, 0x9A, 0x2E));
        mColors.add(Color.rgb(0xFF, 0x7E, 0xC4));
    }

    public void startAnimation(int width, int height) {
        // The colours are filled on first use, because nextInt needs a positive bound and throws
        // IllegalArgumentException for an empty list.
        if (mColors.isEmpty()) {
            setDefaultDrawableList();
        }
        // A zero or negative height falls back to the view's height, which is still 0 before
        // layout; in that case the bubbles fade in place without rising.
        mAnimHeight = height > 0 ? height : getHeight();
        final Bubble bubble = new Bubble();
        bubble.color = mColors.get(mRandom.nextInt(mColors.size()));
        // Centred with a random offset of up to a sixth of the width either way; e.g. width 300
        // gives 150 + [-50, 50), so x lies in [100, 200).
        bubble.x = width / 2f + (mRandom.nextFloat() - 0.5f) * width / 3f;
        mBubbles.add(bubble);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bubble.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each bubble removes itself when its animation ends, so the list holds only
                // bubbles still on screen.
                mBubbles.remove(bubble);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a tenth of the view width, with a 4 px floor; e.g. width 120 gives 12 and
        // width 20 gives 4.
        float radius = Math.max(4f, getWidth() / 10f);
        for (Bubble bubble : mBubbles) {
            mPaint.setColor(bubble.color);
            // Set after setColor, which replaces the alpha with the colour's own opaque alpha;
            // e.g. progress 0.5 gives (int) 127.5 = 127.
            mPaint.setAlpha((int) (255 * (1f - bubble.progress)));
            // At progress 0, the bubble's bottom touches the view's bottom edge; e.g. height 400,
            // radius 12, mAnimHeight 300 and progress 0.5 give y = 400 - 12 - 150 = 238.
            canvas.drawCircle(bubble.x, getHeight() - radius - bubble.progress * mAnimHeight, radius, mPaint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mCallBack != null) {
            mCallBack.onVisibilityChanged(this, changedView, visibility);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mCallBack != null) {
            mCallBack.onWindowVisibilityChanged(this, visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This and the two other overrides pass nothing on while no callback is set.
        super.onDetachedFromWindow();
        if (mCallBack != null) {
            mCallBack.onDetachedFromWindow(this);
        }
    }
}
