/*
 * Feeds a scroll fraction to its first child when that child is a Discrollvable, based on where
 * the item view sits inside the list below the tab area. The list, item view and, for an Activity
 * context, the top tab layout are looked up on attach, the first two again on scroll if still
 * null; checkIsScrollOut triggers the calculation only while scrolling. getVisibilityPercents
 * separately measures how much of a given view is visible.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.view.base.CRItemReleaseView;

public class CRFeedsDiscrollView extends CRItemReleaseView {

    private static final String TAG = "CRFeedsDiscrollView";
    private ViewGroup mItemView;
    private ListView mListView;
    private int mOffsetTop;
    protected final Rect mCurrentViewRect = new Rect();
    private View mTabLayout;

    public CRFeedsDiscrollView(Context context) {
        super(context);
    }

    public CRFeedsDiscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CRFeedsDiscrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mListView = (ListView) getListView();
        mItemView = getItemView();
        Context context = getContext();
        if (context instanceof Activity) {
            // Found only for an Activity context; otherwise it stays null and the tab offset in
            // onScrollChanged is zero.
            mTabLayout = ((Activity) context).findViewById(R.id.top_tab_layout);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeObserver();
    }

    @Override
    public boolean observerScrolling() {
        return true;
    }

    @Override
    public boolean registerActivityLifecycle() {
        return false;
    }

    @Override
    public void checkIsScrollOut(int x, int y, int oldX, boolean scrolling, int firstVisibleItem,
                                 int visibleItemCount) {
        super.checkIsScrollOut(x, y, oldX, scrolling, visibleItemCount);
        // Re-fetches views that were still null at attach time, so a later scroll can still
        // compute the fraction.
        if (mListView == null) {
            mListView = (ListView) getListView();
        }
        if (mItemView == null) {
            mItemView = getItemView();
        }
        // Only events with scrolling set go on to recompute the fraction.
        if (!scrolling) return;
        if (visibleItemCount > 90) {
            mOffsetTop = mItemView.getTop();
        }
        // The argument is ignored; the private overload reads all positions itself.
        onScrollChanged(0);
    }

    public int getScrollLY() {
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private int getAbsoluteBottom() {
        return mItemView.getBottom();
    }

    int[] location = new int[2];

    /**
     * Fraction = (itemTop - tabHeight) / (listHeight - tabHeight - itemHeight), clamped to 0..1.
     * Example: tab 100, list 1100, item 200, top 600 give (600-100)/(1000-200) = 0.625.
     */
    private void onScrollChanged(int scrollY) {
        View view = getChildAt(0);
        if (!(view instanceof Discrollvable)) {
            return;
        }
        getLocationInWindow(location);
        int viewX = location[0];
        int viewY = location[1];


        Discrollvable discrollvable = (Discrollvable) view;
        int tabLayoutHeight = 0;
        if (mTabLayout != null) {
            tabLayoutHeight = mTabLayout.getHeight();
            // With a tab layout, 47 dp converted by dp2pix is added to its height; without one the
            // offset stays 0.
            tabLayoutHeight += CRSytemUtil.dp2pix(47);
        }
        int listHeight = mListView.getHeight();

        listHeight -= tabLayoutHeight;
        int top = mItemView.getTop();
        // A zero denominator gives an infinite value that clamps to 0 or 1, or NaN for 0/0, which
        // passes through clamp unchanged.
        final float discrollScaleY = (float) (top - tabLayoutHeight) / (listHeight - mItemView.getHeight());

        discrollvable.onDiscrollve(clamp(discrollScaleY, 0, 1));
    }

    public static float clamp(float value, float min, float max) {
        // Bounds value to [min, max], e.g. clamp(1.4, 0, 1) is 1 and clamp(-0.2, 0, 1) is 0.
        return Math.max(Math.min(value, max), min);
    }


    /**
     * Returns the visible share of currentView from 0 to 100 using its local visible rect, with
     * integer division; a null view counts as fully visible. Example: height 200 with rect top 50
     * and bottom 200 gives 100*150/200 = 75.
     */
    public int getVisibilityPercents(View currentView, View scrollContainer) {
        if (currentView == null) {
            return 100;
        }
        currentView.getLocalVisibleRect(mCurrentViewRect);
        int height = currentView.getHeight();

        int percents = 100;

        // The top check wins; its formula also counts a bottom that is clipped too.
        if (viewIsPartiallyHiddenTop()) {
            // view is partially hidden behind the top edge
            percents = 100 * (mCurrentViewRect.bottom - mCurrentViewRect.top) / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            // Example: rect bottom 120 of height 200 gives 60; a bottom equal to the height fails
            // the check and stays at 100.
            percents = 100 * mCurrentViewRect.bottom / height;
        }

        return percents;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }
}
