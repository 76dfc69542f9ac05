/*
 * A full-screen layout that the user can drag down, shrinking as it goes, and release to leave or
 * spring back. Touches go through onInterceptTouchEvent, which takes over a mainly downward move
 * from the children, and then onTouchEvent, which moves and scales the page and decides at
 * release. All moves run through animateTo on the view's single property animator, which reports
 * each end to the DragListener. The window service comes through an AspectJ closure, whose real
 * call is the static initView.
 */
package com.oblatia.framework.ui.video2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A full-screen page that the user drags down to leave. Dragged past a sixth of the screen it shrinks back to
 * where it came from (setDragPosition: the list cell's place), else it springs back. When a position is given
 * before the page has entered, the page grows out of that place first.
 */
public class VideoDragRelativeLayout extends RelativeLayout {

    public interface DragListener {
        void onStartDrag();

        /** isMoveToLeft: true when the page springs back to its place, false when it leaves. */
        void onReleaseDrag(boolean isMoveToLeft);

        void onEnterAnimationEnd(boolean isMoveToLeft);

        void onExitAnimationEnd();

        void onRestorationAnimationEnd();
    }

    /**
     * One duration for the grow-in, the exit and the spring-back animations.
     */
    private static final long ANIMATION_DURATION = 250;

    private DragListener mDragListener;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    /**
     * Set by the first setDragPosition, so the grow-in plays once; later calls only update the
     * exit target.
     */
    private boolean mEntered;
    /**
     * Exit target for dismiss; it stays (0, 0) until setDragPosition sets it.
     */
    private int mMoveToX;
    private int mMoveToY;

    public VideoDragRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoDragRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The window service is fetched through the AspectJ closure so the advice can intercept getSystemService.
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, null, context, Context.WINDOW_SERVICE);
        WindowManager windowManager;
        try {
            windowManager = (WindowManager) AspectjUtil.aspectOf().location(new VideoDragRelativeLayoutClosure(new Object[]{context, Context.WINDOW_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen size is read once here. The drag scale and the leave threshold both use it.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        Factory aspectFactory = new Factory("VideoDragRelativeLayout.java", VideoDragRelativeLayout.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 60);
    }

    /**
     * The real call the closure runs once the advice proceeds.
     */
    static Object initView(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

    /**
     * (x, y): where the page grows out of; (moveToX, moveToY): where it shrinks back to when it leaves.
     */
    public void setDragPosition(int x, int y, int moveToX, int moveToY, int moveToY2) {
        mMoveToX = moveToX;
        mMoveToY = moveToY;
        if (mEntered) {
            return;
        }
        mEntered = true;
        // The pivot at the top-left makes the translation the page's corner position. The page
        // starts at 30% size at (x, y), then grows to full size at (0, 0).
        setPivotX(0);
        setPivotY(0);
        setTranslationX(x);
        setTranslationY(y);
        setScaleX(0.3f);
        setScaleY(0.3f);
        animateTo(0, 0, 1f, new Runnable() {
            @Override
            public void run() {
                mDragListener.onEnterAnimationEnd(true);
            }
        });
    }

    public void dismiss() {
        setPivotX(0);
        setPivotY(0);
        // This fade uses the same property animator that animateTo starts, so it runs with the
        // move and the shrink to 30% over the same duration.
        animate().alpha(0f);
        animateTo(mMoveToX, mMoveToY, 0.3f, new Runnable() {
            @Override
            public void run() {
                mDragListener.onExitAnimationEnd();
            }
        });
    }

    /** Moves and scales the page to (x, y, scale), then tells the listener through end. */
    private void animateTo(float x, float y, float scale, final Runnable end) {
        animate().translationX(x).translationY(y).scaleX(scale).scaleY(scale).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animator keeps its listener between animations, so it is cleared
                        // here. Otherwise a later animation would run this end action again.
                        animate().setListener(null);
                        // Because of this check, the end Runnables call mDragListener without
                        // checking it for null themselves.
                        if (mDragListener != null) {
                            end.run();
                        }
                    }
                }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down point is kept here because a child may consume ACTION_DOWN, and then
            // onTouchEvent never sees it.
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getRawY() - mDownY;
            // The gesture is taken only for a downward move past the slop that is more vertical
            // than sideways. With a slop of 16, dy 30 and dx 10 intercept; dy 30 and dx 40 stay
            // with the children.
            if (dy > mTouchSlop && dy > Math.abs(ev.getRawX() - mDownX)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward movement is clamped to 0, so the page never moves above its place.
                float dy = Math.max(0, event.getRawY() - mDownY);
                if (!mDragging && dy > mTouchSlop) {
                    mDragging = true;
                    if (mDragListener != null) {
                        mDragListener.onStartDrag();
                    }
                }
                if (mDragging) {
                    // With a screen height of 1920, dy 480 gives a scale of 0.75. The shrink stops
                    // at 0.5 once dy reaches half the screen, and max(1, …) avoids dividing by
                    // zero.
                    float scale = 1f - Math.min(0.5f, dy / Math.max(1, mScreenHeight));
                    // The pivot is at the top centre, so the page shrinks toward its top middle
                    // while following the finger sideways and down.
                    setPivotX(mScreenWidth / 2f);
                    setPivotY(0);
                    setTranslationX(event.getRawX() - mDownX);
                    setTranslationY(dy);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a drag counts as a plain touch and goes to the default
                // handling.
                if (!mDragging) {
                    return super.onTouchEvent(event);
                }
                mDragging = false;
                // The leave threshold is a sixth of the screen height: 320 px on a 1920 px screen.
                // A drag of 400 px leaves; a drag of 200 px springs back.
                boolean leave = getTranslationY() > mScreenHeight / 6f;
                if (mDragListener != null) {
                    // true means the page springs back and false means it leaves, matching the
                    // DragListener contract.
                    mDragListener.onReleaseDrag(!leave);
                }
                if (leave) {
                    dismiss();
                } else {
                    animateTo(0, 0, 1f, new Runnable() {
                        @Override
                        public void run() {
                            // This call relies on animateTo's null check of mDragListener.
                            mDragListener.onRestorationAnimationEnd();
                        }
                    });
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
