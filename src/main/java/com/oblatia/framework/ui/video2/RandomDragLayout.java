/*
 * A RelativeLayout that lets the user drag its content down, shrinking it about the bottom edge
 * while it follows the finger sideways. On release it either springs back to full size or shrinks
 * into an anchor rectangle given by anchorTo, setAnchorBounds or setAnchorRect, reporting each
 * stage to an optional DragListener. show and hide run separate scale-and-translate animations
 * between full size and that anchor. The anchor fields, the drag accumulators and the isAnimating
 * flag are shared by the touch path and the animators, and touch handling pauses while any
 * animator runs. The anchor must be set before a release or show/hide, or those steps skip the
 * animation and only fire the end callback.
 */
package com.oblatia.framework.ui.video2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

public class RandomDragLayout extends RelativeLayout {

    /**
     * Anchor rectangle in global coordinates as reported by getGlobalVisibleRect, so it covers
     * only the visible part of the anchor view.
     */
    private int anchorLeft;
    private int anchorTop;
    private int anchorWidth;
    private int anchorHeight;

    /**
     * Full size of the anchor view; it differs from anchorWidth/anchorHeight when the anchor is
     * partly clipped.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Recomputed before each snap or show/hide animation and read by that animation's update
     * listener.
     */
    private int targetTranslationY;


    private int duration = 400;

    /**
     * Share of the height the finger must drag down before release shrinks into the anchor instead
     * of springing back; with 0.1 and a 1000 px layout, more than 100 px snaps.
     */
    private float resumeRatio = 0.1f;
    private boolean dragEnabled = true;
    /**
     * Once the drag scale falls below this value, vertical translation also follows the finger,
     * slowed by translationYRate.
     */
    private float translationYRatio = 0.5f;
    private int translationYRate = 2;
    private boolean ttStyleEnabled = false;
    /**
     * Screen y of this layout's top, subtracted from target translations because the anchor
     * rectangle is measured from the screen's top.
     */
    private int statusBarOffset = 0;

    /**
     * True from an animator's start until its end or cancel; while set, dispatchTouchEvent hands
     * events straight to the children without drag handling.
     */
    private boolean isAnimating = false;
    /**
     * Starts true and is set again on UP or CANCEL, so a MOVE that arrives without a DOWN first
     * re-bases the touch point instead of producing one large jump.
     */
    private boolean pendingReset = true;

    /**
     * Totals since the last reset; the Y total is clamped to the range 0 to getHeight().
     */
    private float dragDistanceY;
    private float dragDistanceX;

    /**
     * Counts MOVE events since the last reset so that a downward start can be recognised on the
     * first two moves.
     */
    private int moveCount;
    private boolean isDragging;
    private boolean dragStarted;
    private ValueAnimator toggleAnimator;
    private ValueAnimator snapAnimator;
    private ObjectAnimator resumeAnimator;
    private float lastTouchX;
    private float lastTouchY;
    private DragListener dragListener;

    public RandomDragLayout(Context context) {
        this(context, null);
    }

    public RandomDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults come from the field initialisers except tt style, which defaults to false; the
        // TypedArray must be recycled after reading.
        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RandomDragLayout);
        duration =
            typedArray.getInt(R.styleable.RandomDragLayout_drl2_duration, duration);
        resumeRatio =
            typedArray.getFloat(R.styleable.RandomDragLayout_drl2_resume_ratio,
                                resumeRatio);
        dragEnabled =
            typedArray.getBoolean(R.styleable.RandomDragLayout_drl2_drag_enable,
                                  dragEnabled);
        translationYRatio =
            typedArray.getFloat(R.styleable.RandomDragLayout_drl2_translationY_ratio,
                                translationYRatio);
        translationYRate =
            typedArray.getInt(R.styleable.RandomDragLayout_drl2_translationY_rate,
                              translationYRate);
        ttStyleEnabled =
            typedArray.getBoolean(R.styleable.RandomDragLayout_drl2_tt_style_enable, false);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The screen offset is recaptured on every size change because the layout's position may
        // shift with it.
        captureScreenOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragEnabled || isAnimating) {
            return super.dispatchTouchEvent(ev);
        }
        // The layout claims each event it handles, even when no child consumes it, so it keeps
        // receiving the rest of the gesture.
        boolean consumed = true;
        float rawY = ev.getRawY();
        float rawX = ev.getRawX();
        // ANDing the action with its masked form yields the masked action, so pointer-index bits
        // drop out and secondary pointer events match no case.
        int flag = ev.getAction() & ev.getActionMasked();
        switch (flag) {
            case MotionEvent.ACTION_UP:
                pendingReset = true;
                // true means no drag happened, so the children's own result decides consumption
                // and taps still reach them.
                if (handleTouchUp()) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pendingReset) {
                    pendingReset = false;
                    resetTouch(rawX, rawY);
                    break;
                }
                // Each branch still passes the event to the children; onDragMove returning true
                // means the layout has not started moving.
                if (onDragMove(rawX, rawY)) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pendingReset = true;
                // A cancelled drag always springs back to full size.
                if (isDragging && (dragDistanceY != 0 || dragDistanceX != 0)) {
                    // The listener gets false here, which on a normal release means the view will
                    // not spring back, even though it then springs back.
                    if (dragListener != null) {
                        dragListener.onDragRelease(false);
                    }
                    animateResume();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                pendingReset = false;
                resetTouch(rawX, rawY);
                break;
        }
        return super.dispatchTouchEvent(ev) || consumed;
    }

    private boolean onDragMove(float x, float y) {
        float offsetY = y - lastTouchY;
        float offsetX = x - lastTouchX;
        dragDistanceY += offsetY;
        dragDistanceX += offsetX;

        // Clamping at 0 stops an upward drag from scaling the view above full size; clamping at
        // the height keeps the scale at 0 or more.
        dragDistanceY = dragDistanceY <= 0 ? 0 : dragDistanceY;
        dragDistanceY = dragDistanceY >= getHeight() ? getHeight() : dragDistanceY;

        lastTouchX = x;
        lastTouchY = y;

        moveCount++;

        if (Math.abs(dragDistanceX) >= Math.abs(dragDistanceY)) { // 横向滑动优先级最高
            // While horizontal motion dominates and no drag has begun, the event is left to the
            // children; once dragging, sideways motion no longer stops it.
            if (!isDragging) {
                return true;
            }
        } else {
            isDragging = true;
        }

        // 由于手滑并不一定只是向下，所以通过条件判断保证一定是向下拖动
        if (offsetY > 0 && Math.abs(offsetY) > Math.abs(offsetX)
            && (moveCount == 1 || moveCount == 2)) {
            isDragging = true;
        }

        if (!isDragging) {
            return true;
        }
        // onDragStart fires at most once per gesture because dragStarted is cleared only by
        // resetTouch.
        if (dragListener != null && !dragStarted) {
            dragStarted = true;
            dragListener.onDragStart();
        }

        setTranslationX(getTranslationX() + offsetX);

        // A bottom-center pivot keeps the bottom edge fixed and the content centered as it
        // shrinks.
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight());
        // With height 1000 and 300 px dragged, scale is 0.7; past 900 px the scale stays at its
        // last value above 0.1.
        float scale = 1 - dragDistanceY / getHeight();
        if (scale > 0.1f) {
            setScaleX(scale);
            setScaleY(scale);
        }
        // With ratio 0.5 and rate 2, the view starts moving down only after half the height is
        // dragged, then at half the finger's speed.
        if (scale < translationYRatio) {
            setTranslationY(getTranslationY() + offsetY / translationYRate);
        }
        return false;
    }

    private boolean handleTouchUp() {
        if ((dragDistanceY == 0 && dragDistanceX == 0) || !isDragging) {
            return true;
        }
        // The listener receives true when the view will spring back and false when it will shrink
        // into the anchor.
        boolean resumeAnimation = dragDistanceY / getHeight() > resumeRatio;
        if (dragListener != null) {
            dragListener.onDragRelease(!resumeAnimation);
        }

        if (resumeAnimation) {
            animateSnap();
        } else {
            animateResume();
        }
        return false;
    }

    private void animateResume() {
        // A resume animation already running is left alone; a new one starts from the current
        // scale and translation and returns them to 1 and 0.
        if (resumeAnimator == null || !resumeAnimator.isRunning()) {
            resumeAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofFloat("scaleX", getScaleX(), 1f),
                        PropertyValuesHolder.ofFloat("scaleY", getScaleY(), 1f),
                        PropertyValuesHolder.ofFloat("translationX", getTranslationX(), 0f),
                        PropertyValuesHolder.ofFloat("translationY", getTranslationY(), 0f))
                        .setDuration(duration);
            resumeAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (dragListener != null) {
                        dragListener.onResumeEnd();
                    }
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isAnimating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAnimating = true;
                }
            });
            resumeAnimator.start();
        }
    }

    private void animateSnap() {
        if (snapAnimator != null && snapAnimator.isRunning()) {
            return;
        }
        // With no anchor, nothing animates: the listener is told the exit ended and the view keeps
        // the scale and offset left by the drag.
        if (anchorWidth == 0 || anchorHeight == 0) {
            if (dragListener != null) {
                dragListener.onExitEnd();
            }
            return;
        }
        final float startTranslationX = getTranslationX();
        final float startTranslationY = getTranslationY();
        final float startScaleX = getScaleX();
        final float startScaleY = getScaleY();

        // With an anchor 360 px wide in a 1080 px layout, the end X scale is 1/3.
        final float endScaleX = anchorWidth * 1.f / getWidth();
        int endH = ttStyleEnabled ? anchorHeight : viewHeight; // tt样式下高度以anchorHeight为准
        final float endScaleY = endH * 1.f / getHeight();

        // True when the anchor is partly clipped, so its visible height differs from its full
        // height.
        final boolean transformation = anchorHeight != viewHeight;

        targetTranslationY = anchorTop;
        if (!ttStyleEnabled) {
            if (transformation) {
                // 锚点下方放不下整个View时，按高度差上移
                boolean overDivider = (anchorTop + viewHeight) > getHeight();
                if (overDivider) {
                    // For example anchorTop 1800, viewHeight 400, anchorHeight 200 and height 2000
                    // give 2200 > 2000, so the target becomes 1600.
                    targetTranslationY = anchorTop - (viewHeight - anchorHeight);
                }
            }
        }
        // 都需要剪去一个相当于状态栏的距离
        if (targetTranslationY > statusBarOffset) {
            targetTranslationY = targetTranslationY - statusBarOffset;
        }
        snapAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(duration);
        snapAnimator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    setScaleX(startScaleX + (endScaleX - startScaleX) * value);
                    setScaleY(startScaleY + (endScaleY - startScaleY) * value);
                    // Because the pivot is the horizontal center, the extra shift puts the scaled
                    // left edge on anchorLeft: width 1080, anchor 360 wide at 100 ends at
                    // translation -260, and 540 - 180 - 260 = 100.
                    setTranslationX(startTranslationX + (anchorLeft - startTranslationX) * value - (getWidth() - anchorWidth) * value / 2f);
                    // With the bottom pivot from the drag, the scaled top lands on the target at
                    // the end: its top is height minus end height plus this translation.
                    setTranslationY(startTranslationY - (startTranslationY - targetTranslationY) * value - (getHeight() - (ttStyleEnabled ? anchorHeight : viewHeight)) * value);
                }
            });

        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
                if (dragListener != null) {
                    dragListener.onExitStart(transformation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (dragListener != null) {
                    dragListener.onExitEnd();
                }
                isAnimating = false;
            }
        });
        snapAnimator.start();
    }

    private void animateShowHide(boolean show) {
        // A show or hide call while any of the three animators runs is dropped, not queued.
        if (toggleAnimator != null && toggleAnimator.isRunning()) {
            return;
        }
        if (resumeAnimator != null && resumeAnimator.isRunning()) {
            return;
        }
        if (snapAnimator != null && snapAnimator.isRunning()) {
            return;
        }
        // Without an anchor, or with dragging disabled, the view is only made visible and the end
        // callback fires at once.
        if (anchorWidth == 0 || anchorHeight == 0 || !dragEnabled) {
            if (getVisibility() == INVISIBLE) {
                setVisibility(VISIBLE);
            }
            notifyAnimationEnd(show);
            return;
        }

        // A top-left pivot makes the translation equal the scaled view's top-left position; it
        // replaces the bottom-center pivot a drag may have left.
        setPivotX(0f);
        setPivotY(0f);

        int height = getHeight();
        int width = getWidth();

        // 第一次可能得不到会返回0，用measuredHeight先顶一下
        if (height == 0 || width == 0) {
            height = getMeasuredHeight();
            width = getMeasuredWidth();
        }


        // Unless tt style is on, show/hide scales to the anchor's full size, whereas snap uses the
        // visible anchor width.
        final float endScaleX = (ttStyleEnabled ? anchorWidth : viewWidth) * 1.f / width;
        final float endScaleY = (ttStyleEnabled ? anchorHeight : viewHeight) * 1.f / height;

        final boolean transformation = anchorHeight != viewHeight;

        targetTranslationY = anchorTop;
        if (!ttStyleEnabled) {
            if (transformation) {
                boolean overDivider = (anchorTop + viewHeight) > height;
                if (overDivider) {
                    // The adjusted top is used by show when the anchor's full height would
                    // overflow the layout and by hide when it would not.
                    targetTranslationY = show ? anchorTop - (viewHeight - anchorHeight) : anchorTop;
                } else {
                    targetTranslationY = !show ? anchorTop - (viewHeight - anchorHeight) : anchorTop;
                }
            }
        }
        // 都需要剪去一个相当于状态栏的距离
        if (targetTranslationY > statusBarOffset) {
            targetTranslationY = targetTranslationY - statusBarOffset;
        }
        // Value 1 means full size at the origin and 0 means the anchor position and end scale, so
        // show shrinks 1 to 0 into the anchor and hide grows 0 to 1 out of it.
        toggleAnimator = ValueAnimator.ofFloat(show ? 1f : 0, !show ? 1f : 0).setDuration(duration);
        toggleAnimator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    // With anchorLeft 100 and value 0.5, the X translation is 50, halfway between
                    // the anchor and the origin.
                    float tx = anchorLeft - anchorLeft * (value);
                    float ty = targetTranslationY - targetTranslationY * value;
                    setTranslationX(tx);
                    setTranslationY(ty);
                    setScaleX(endScaleX + value * (1 - endScaleX));
                    setScaleY(endScaleY + value * (1 - endScaleY));
                }
            });

        final boolean _t = transformation;
        toggleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // hide sets the view INVISIBLE before posting this animation, so it becomes
                // visible only when the first frame, already at the anchor, is drawn.
                if (getVisibility() == INVISIBLE) {
                    setVisibility(VISIBLE);
                }
                isAnimating = true;

                notifyAnimationStart(show, _t);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyAnimationEnd(show);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimating = false;
            }
        });
        toggleAnimator.start();
    }

    private void captureScreenOffset() {
        int[] location = new int[2];
        // location[1] is the screen y of this layout's top edge.
        getLocationOnScreen(location);
        statusBarOffset = location[1];
    }

    private void notifyAnimationEnd(boolean show) {
        if (dragListener != null) {
            // show runs the exit animation into the anchor, so it reports exit callbacks, and hide
            // reports enter callbacks.
            if (show) {
                dragListener.onExitEnd();
            } else {
                dragListener.onEnterEnd();
            }
        }
    }

    private void notifyAnimationStart(boolean show, boolean t) {
        if (dragListener != null) {
            if (show) {
                dragListener.onExitStart(t);
            } else {
                dragListener.onEnterStart(t);
            }
        }
    }

    /**
     * Sets the base for the next move's deltas and clears all per-gesture drag state.
     */
    private void resetTouch(float x, float y) {
        lastTouchX = x;
        lastTouchY = y;
        dragDistanceY = 0;
        dragDistanceX = 0;
        moveCount = 0;
        dragStarted = false;
        isDragging = false;
    }

    public RandomDragLayout anchorTo(View view) {
        // A null view leaves the previous anchor unchanged.
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            setAnchorBounds(rect.left, rect.top, rect.right, rect.bottom, view.getWidth(), view.getHeight());
        }
        return this;
    }

    /**
     * A zero width or height here makes snap and show/hide skip their animations.
     */
    public RandomDragLayout setAnchorBounds(int left, int top, int right, int bottom, int viewWidth, int viewHeight) {
        anchorLeft = left;
        anchorTop = top;
        anchorWidth = right - left;
        anchorHeight = bottom - top;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        return this;
    }

    public RandomDragLayout setAnchorRect(Rect rect) {
        if (rect != null) {
            // The full size equals the rectangle's size here, so the clipped-anchor height
            // adjustment never applies.
            setAnchorBounds(rect.left, rect.top, rect.right, rect.bottom, rect.width(), rect.height());
        }
        return this;
    }

    /**
     * hide runs the entry animation, so the layout grows out of the given view.
     */
    public void showFromView(View view) {
        anchorTo(view);
        hide();
    }

    public void hide() {
        setVisibility(INVISIBLE);
        // Posting delays the animation until after the pending layout pass, when the size is more
        // likely known; a measured size is the fallback.
        post(new Runnable() {
            @Override
            public void run() {
                animateShowHide(false);
            }
        });
    }

    public void show() {
        // Runs at once and shrinks the layout into the anchor set earlier.
        animateShowHide(true);
    }

    public RandomDragLayout setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration2(int duration) {
        // Applies only to animators created after the call.
        this.duration = duration;
    }

    public float getResumeRatio() {
        return resumeRatio;
    }

    public void setResumeRatio(float resumeRatio) {
        this.resumeRatio = resumeRatio;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        // Disabling also makes show and hide skip their animations.
        this.dragEnabled = dragEnabled;
    }

    public float getTranslationYRatio() {
        return translationYRatio;
    }

    public void setTranslationYRatio(float translationYRatio) {
        this.translationYRatio = translationYRatio;
    }

    public int getTranslationYRate() {
        return translationYRate;
    }

    public void setTranslationYRate(int translationYRate) {
        // Divides each vertical finger step once the scale is below translationYRatio; larger
        // values move the view more slowly.
        this.translationYRate = translationYRate;
    }

    public boolean isTtStyleEnabled() {
        return ttStyleEnabled;
    }

    public void setTtStyleEnabled(boolean ttStyleEnabled) {
        this.ttStyleEnabled = ttStyleEnabled;
    }
}
