/*
 * Drives visibility-based ad reporting for a RecyclerView after its scroll state changes.
 * onScrollStateChanged gets the visible adapter range from the layout manager and turns each
 * position into a header-free position. It measures how much of each item shows and passes that to
 * the checkInScreen, checkStockReport and checkShowReport hooks, which subclasses can override.
 * Stock and show reports go through ViewUtil and can be switched off with the disable methods.
 * setConfig supplies the config used for stock reports.
 */
package com.quavolix.crsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;

public class RecyclerViewScrollHelper {

    protected RecyclerView mRecyclerView;
    /**
     * Passed to VisibilityPercentsCalculator on every pass.
     */
    protected int mBottomHeight;//置底高度
    protected CRRequestConfig mConfig;
    /**
     * Both flags start on, and nothing in this class turns them back on once disabled.
     */
    protected boolean mEnableStockReport = true;
    protected boolean mEnableShowReport = true;

    public RecyclerViewScrollHelper(RecyclerView recyclerView, int bottomHeight) {
        mRecyclerView = recyclerView;
        mBottomHeight = bottomHeight;
    }

    public void onScrollStateChanged(int newState) {
        // Nothing is reported while the list is hidden or its Activity is finishing, so reports
        // follow what the user can actually see.
        if (mRecyclerView == null || mRecyclerView.getVisibility() != View.VISIBLE || isFinishing(mRecyclerView)) {
            return;
        }
        try {
            // If the layout manager is none of the handled types, the range stays {0, 0} and only
            // position 0 is examined.
            int[] range = new int[2];
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                range = findRangeLinear((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof GridLayoutManager) {
                range = findRangeGrid((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                range = findRangeStaggeredGrid((StaggeredGridLayoutManager) layoutManager);
            }
            if (range != null && range.length >= 2) {
                int headerCount = 0;
                if (mRecyclerView.getAdapter() instanceof BaseQuickAdapter) {
                    headerCount = ((BaseQuickAdapter) (mRecyclerView.getAdapter())).getHeaderLayoutCount();
                } else if (mRecyclerView.getAdapter() instanceof BaseQuickAdapter) {
                    headerCount = ((BaseQuickAdapter) (mRecyclerView.getAdapter())).getHeaderLayoutCount();
                }
                // Adapter positions include header views. Subtracting headerCount gives the data
                // position: item 5 with 2 headers becomes 3, which getRealPosition may still
                // adjust.
                for (int i = range[0]; i <= range[1]; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    int newPosition = getRealPosition(view, i - headerCount, headerCount);
                    // The calculator returns 0 to 100, and the division turns that into a fraction
                    // such as 0.75. Every item in range reaches checkInScreen, but reports fire
                    // only for items that are partly showing.
                    double percent = VisibilityPercentsCalculator.getVisibilityPercents(view, mBottomHeight, i) / 100f;
                    checkInScreen(view, newPosition, newState, percent);
                    if (percent > 0) {
                        checkStockReport(view, newPosition, percent);
                        // Show reports need the model stored on the view under
                        // R.id.area_show_report.
                        if (view.getTag(R.id.area_show_report) instanceof CRModel) {
                            checkShowReport(view, view.getTag(R.id.area_show_report), newPosition, percent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while measuring or reporting is printed and swallowed, so scroll
            // handling does not throw.
            e.printStackTrace();
        }
    }

    /**
     * Hook called for every item in the visible range, including items that are 0% visible; it
     * does nothing here.
     */
    protected void checkInScreen(View view, int newPosition, int newState, double percent) {

    }

    /**
     * 获取需要修正的真实position
     *
     * @param position 加减header/0
     */
    public int getRealPosition(View view, int position, int cutSize) {
        return position;
    }

    /**
     * Show reports need both flags on, so disableStockReport stops them as well.
     */
    protected void checkShowReport(View view, Object model, int newPosition, double percent) {
        if (mEnableStockReport && mEnableShowReport) {
            if (model instanceof CRModel) {
                ViewUtil.showReport((CRModel) model);
            }
        }
    }

    /**
     * Reports the position against the config given through setConfig.
     */
    protected void checkStockReport(View view, int newPosition, double percent) {
        if (mEnableStockReport) {
            ViewUtil.stockReport(mConfig, newPosition);
        }
    }

    private int[] findRangeLinear(LinearLayoutManager linearLayoutManager) {
        return new int[]{
                linearLayoutManager.findFirstVisibleItemPosition(),
                linearLayoutManager.findLastVisibleItemPosition()};
    }

    private int[] findRangeGrid(GridLayoutManager gridLayoutManager) {
        return new int[]{
                gridLayoutManager.findFirstVisibleItemPosition(),
                gridLayoutManager.findLastVisibleItemPosition()};
    }

    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];

        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);

        return findRange(firstPositions, lastPositions);
    }

    /**
     * Takes the smallest first-visible position and the largest last-visible position across
     * spans: firsts [4,2,3] and lasts [9,11,10] give {2, 11}.
     */
    private int[] findRange(int[] pos1Array, int[] pos2Array) {
        int pos1 = pos1Array[0];
        int pos2 = pos2Array[0];

        for (int i = 1; i < pos1Array.length; i++) {
            pos1 = pos1 > pos1Array[i] ? pos1Array[i] : pos1;
        }

        for (int i = 1; i < pos2Array.length; i++) {
            pos2 = pos2 < pos2Array[i] ? pos2Array[i] : pos2;
        }

        return new int[]{pos1, pos2};
    }

    /**
     * A null view counts as finishing, and a context that is not itself an Activity counts as not
     * finishing.
     */
    private static boolean isFinishing(final View pView) {
        if (pView == null) {
            return true;
        }
        Context context = pView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }

    /**
     * True only when the view's bottom on screen is at or above pScreenHeight - pBottomMargin,
     * both edges are greater than 0, and the visible height is at least pVisibility of the full
     * height. Example: height 200, pVisibility 0.5 and rect 300..420 on a 1920 screen with margin
     * 100 passes, since 420 <= 1820 and 120 >= 100.
     */
    public static boolean visibleOnScreen(final View pView, final int pScreenHeight, final int pBottomMargin, final float pVisibility) {
        final Rect loc = new Rect();
        pView.getGlobalVisibleRect(loc);
        CRLogUtils.i("zzzz", "loc.bottom: " + loc.bottom + ", loc.top: " + loc.top + "  , visible height:" + (loc.bottom - loc.top));
        int maxHeight = pView.getHeight();
        return loc.bottom <= pScreenHeight - pBottomMargin && (loc.bottom - loc.top) >= maxHeight * pVisibility && loc.bottom > 0 && loc.top > 0;
    }

    public void disableStockReport() {
        mEnableStockReport = false;
    }

    public void disableShowReport() {
        mEnableShowReport = false;
    }

    public void setConfig(CRRequestConfig config) {
        mConfig = config;
    }
}
