/*
 * Turns a ViewPager into a carousel that advances on a timer and changes pages on short horizontal
 * swipes. A handler posts MSG_SCROLL, and each delivery moves step pages forward through
 * scrollOnce and schedules the next tick after interval, so the loop runs until stopAutoScroll or
 * a touch clears it. Touch down pauses the loop and up or cancel restart it when the touch paused
 * it. The adapter must be a HotGoodsAdapter; scrollOnce casts to it and asks it to restore and
 * then remove goods around the jump at the last page.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblatia.pregnancy.plugin.ui.home.HotGoodsAdapter;
import com.oblatia.sdk.core.DensityUtil;

import java.lang.ref.WeakReference;

public class AutoScrollViewPager extends ViewPager {
    private static final int MSG_SCROLL = 0;
    private final int defaultInterval;
    private final int initialPage;
    private final int startIndex;
    private final int pageStep;
    /**
     * Milliseconds between automatic steps; the handler reads it on each tick, so a change takes
     * effect from the next tick.
     */
    private long interval = 1500;
    /**
     * Pages moved per automatic tick and per recognised swipe.
     */
    private int step = 1;
    private int direction = 1;
    private boolean cycle = true;
    private boolean touchEnabled = true;
    private boolean autoScrolling = false;
    private float touchDownX;
    /**
     * Set on touch down only if auto scrolling was running; it is never cleared, so from then on
     * every release restarts scrolling.
     */
    private boolean stoppedByTouch;
    private final Handler handler;
    /** 2: a swipe past the first or last page goes to the parent */
    private int slideBorderMode = 0;

    public AutoScrollViewPager(Context context) {
        super(context);
        this.defaultInterval = 1500;
        this.initialPage = 1;
        this.startIndex = 0;
        this.pageStep = 1;
        this.stoppedByTouch = false;
        this.handler = new ScrollHandler(this);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultInterval = 1500;
        this.initialPage = 1;
        this.startIndex = 0;
        this.pageStep = 1;
        this.stoppedByTouch = false;
        this.handler = new ScrollHandler(this);
    }

    public void startAutoScroll() {
        this.autoScrolling = true;
        sendScrollMessage(this.interval);
    }

    public void startAutoScroll(int delayTimeInMills) {
        this.autoScrolling = true;
        sendScrollMessage(delayTimeInMills);
    }

    private void stopAutoScroll() {
        this.autoScrolling = false;
        this.handler.removeMessages(MSG_SCROLL);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Clearing first keeps one pending tick, so repeated starts do not stack up.
        this.handler.removeMessages(MSG_SCROLL);
        this.handler.sendEmptyMessageDelayed(MSG_SCROLL, delayTimeInMills);
    }

    /**
     * Does nothing without an adapter or with fewer than two pages.
     */
    private void scrollOnce() {
        HotGoodsAdapter adapter = (HotGoodsAdapter) getAdapter();
        int currentItem = getCurrentItem();
        if (adapter != null && adapter.getCount() > 1) {
            int nextItem = currentItem + this.step;
            // Past the end, for example count 5, current 4 and step 1, the target becomes the
            // count (5); restoreGoods runs before the jump and removeGoods after it.
            if (nextItem >= adapter.getCount()) {
                nextItem = adapter.getCount();
                adapter.restoreGoods();
                setCurrentItem(nextItem, true);
                adapter.removeGoods();
                return;
            }
            setCurrentItem(nextItem, true);
        }
    }

    @Override // android.support.v4.view.ViewPager, android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        float touchX = ev.getRawX();
        // Every touch event cancels the pending tick, so the carousel never advances in the middle
        // of a gesture.
        this.handler.removeMessages(MSG_SCROLL);
        if (this.touchEnabled) {
            if (action == MotionEvent.ACTION_DOWN) {
                this.touchDownX = touchX;
                if (this.autoScrolling) {
                    this.stoppedByTouch = true;
                    stopAutoScroll();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (this.stoppedByTouch) {
                    startAutoScroll();
                }
                int currentItem = getCurrentItem();
                // A release more than 15 dp right of the touch-down point moves back one step,
                // more than 15 dp left moves forward; returning true keeps the up event from
                // ViewPager. At density 2 the threshold is 30 px.
                if (touchX - this.touchDownX > DensityUtil.dip2px(getContext(), 15.0f)) {
                    setCurrentItem(currentItem - this.step);
                    return true;
                } else if (touchX - this.touchDownX < (-DensityUtil.dip2px(getContext(), 15.0f))) {
                    setCurrentItem(currentItem + this.step);
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL && this.stoppedByTouch) {
                startAutoScroll();
            }
        }
        // In mode 2 the parent may intercept a move only at the first page dragged right or the
        // last page dragged left; elsewhere the pager keeps the gesture.
        if (this.slideBorderMode == 2 && action == MotionEvent.ACTION_MOVE && getParent() != null) {
            int currentItem = getCurrentItem();
            int pageCount = getAdapter() == null ? 0 : getAdapter().getCount();
            boolean atBorder = (currentItem == 0 && touchX >= this.touchDownX)
                    || (currentItem == pageCount - 1 && touchX <= this.touchDownX);
            getParent().requestDisallowInterceptTouchEvent(!atBorder);
        }
        return super.dispatchTouchEvent(ev);
    }

    public long getInterval() {
        return this.interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getStep() {
        return this.step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDirectionIndex() {
        // Only 0 maps to 0; every other direction value maps to 1.
        return this.direction == 0 ? 0 : 1;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isCycle() {
        return this.cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isTouchEnabled() {
        return this.touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /**
     * Holds the pager weakly so queued ticks do not keep it alive, and reschedules after each
     * scroll so the loop continues.
     */
    private static class ScrollHandler extends Handler {

        private final WeakReference<AutoScrollViewPager> pagerRef;

        public ScrollHandler(AutoScrollViewPager view) {
            this.pagerRef = new WeakReference<>(view);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCROLL) {
                AutoScrollViewPager pager = this.pagerRef.get();
                if (pager != null) {
                    pager.scrollOnce();
                    pager.sendScrollMessage(pager.interval);
                }
            }
        }
    }
}
