/*
 * A banner that lays a ViewPager over its whole area and an Indicator strip 6dp high, 8dp above
 * its bottom. setAdapter installs the pages, replaces the pager's page change listeners with one
 * that moves the dots and forwards each event to the outer listener, then starts auto scrolling.
 * Auto scrolling is one runnable on a main-looper handler that turns a page and posts itself again
 * while mAutoScrolling holds. startAutoScroll and stopAutoScroll clear any pending post first, so
 * at most one step is queued, and detaching from the window stops the chain.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.oblatia.sdk.core.DensityUtil;

/**
 * A banner: a pager that turns to its next page every 3 seconds while auto scrolling, with a row
 * of dots (one per real page, count given with the adapter) at its bottom.
 */
public class AutoScrollViewPager extends FrameLayout {
    private static final long INTERVAL_MS = 3000;

    private final ViewPager mViewPager;
    private final Indicator mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScrolling;
    private ViewPager.OnPageChangeListener mOuterListener;

    /**
     * Wraps to the first page after the last: with 4 pages, item 3 goes to (3 + 1) % 4 = 0. It
     * posts itself again only while scrolling is on and there is more than one page, so a one-page
     * adapter or a stop ends the chain until startAutoScroll runs again.
     */
    private final Runnable mScrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (mAutoScrolling && adapter != null && adapter.getCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount(), true);
                mHandler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    /** The dots under the banner: the selected page's dot in the selected colour. */
    public static class Indicator extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mNormalColor = 0x80FFFFFF;
        private int mSelectedColor = 0xFFFF5073;
        private int mCount;
        private int mSelected;

        public Indicator(Context context) {
            super(context);
        }

        public void setColors(int normalColor, int selectedColor) {
            mNormalColor = normalColor;
            mSelectedColor = selectedColor;
            invalidate();
        }

        void setState(int count, int selected) {
            mCount = count;
            mSelected = selected;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mCount <= 1) {
                return;
            }
            // Dots are as tall as the strip, with centres three radii apart and the row centred:
            // height 12 and width 300 with 3 dots give radius 6, gap 18, start (300 - 36) / 2 =
            // 132, so centres at 132, 150 and 168.
            float radius = getHeight() / 2f;
            float gap = radius * 3;
            float start = (getWidth() - gap * (mCount - 1)) / 2f;
            for (int i = 0; i < mCount; i++) {
                mPaint.setColor(i == mSelected ? mSelectedColor : mNormalColor);
                canvas.drawCircle(start + gap * i, radius, radius, mPaint);
            }
        }
    }

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new Indicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 6), Gravity.BOTTOM);
        lp.bottomMargin = DensityUtil.dip2px(context, 8);
        addView(mIndicator, lp);
    }

    public Indicator getIndicatior() {
        return mIndicator;
    }

    public void setAdapter(PagerAdapter adapter, final int realCount, int width, int height) {
        mViewPager.setAdapter(adapter);
        // Drops every earlier listener, including one from an earlier setAdapter, so only one
        // forwards events; the page's own listener lives in mOuterListener and so survives this.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The guard keeps a realCount of 0 from dividing by zero; with 3 real pages, pager
                // position 7 lights dot 1.
                mIndicator.setState(realCount, realCount > 0 ? position % realCount : 0);
                if (mOuterListener != null) {
                    mOuterListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOuterListener != null) {
                    mOuterListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOuterListener != null) {
                    mOuterListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Shows the first dot at once, before any page is selected.
        mIndicator.setState(realCount, 0);
        startAutoScroll();
    }

    public PagerAdapter getPagerAdapter() {
        return mViewPager.getAdapter();
    }

    /**
     * Can be set before or after setAdapter, since each event reads the field when it fires.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOuterListener = listener;
    }

    public void setSelection(int position) {
        mViewPager.setCurrentItem(position, false);
    }

    public boolean isAutoScrolling() {
        return mAutoScrolling;
    }

    /**
     * Removing first keeps repeated starts from queueing extra steps that would turn pages faster;
     * the first turn comes one full interval after this call.
     */
    public void startAutoScroll() {
        mAutoScrolling = true;
        mHandler.removeCallbacks(mScrollNext);
        mHandler.postDelayed(mScrollNext, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        mAutoScrolling = false;
        mHandler.removeCallbacks(mScrollNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the handler from turning pages of a view no longer on screen; attaching again does
        // not restart scrolling.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
