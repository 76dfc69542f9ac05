/*
 * A RecyclerView locked to a CoverFlowLayoutManger that takes no touch input and moves its items
 * in response to scrolling of an enclosing list. Each setter changes one shared builder and
 * installs a newly built manager, so earlier settings carry over. getChildDrawingOrder draws the
 * centered child on top. onScroll turns this view's vertical position in the window into a
 * horizontal offset and scrolls by the change since the previous call, and a fling snaps to the
 * center item.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.quavolix.crsdk.listener.OnFeedsScrollListener;
import com.quavolix.crsdk.view.manager.CoverFlowLayoutManger;

public class CRRotateRecyclerView extends RecyclerView implements OnFeedsScrollListener {

    private CoverFlowLayoutManger.Builder mManagerBuilder;
    /**
     * Multiplies the interval distance in onScroll, so larger counts make the horizontal travel
     * per vertical movement larger; defaults to 1.
     */
    private int count = 1;

    public CRRotateRecyclerView(Context context) {
        super(context);
        init();
    }

    public CRRotateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CRRotateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means neither this view nor its items receive
        // touches; items move only through onScroll and smoothScrollToPosition.
        return false;
    }

    private void init() {
        createManageBuilder();

        setLayoutManager(mManagerBuilder.build());
        // Required for the getChildDrawingOrder override to be consulted.
        this.setChildrenDrawingOrderEnabled(true);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void createManageBuilder() {
        // Created once and reused, so each setter rebuilds the manager from every setting made so
        // far.
        if (mManagerBuilder == null) {
            mManagerBuilder = new CoverFlowLayoutManger.Builder();
        }
    }

    /***
     * 平铺效果
     *
     * @param isFlat
     */
    public void setFlatFlow(boolean isFlat) {
        createManageBuilder();

        mManagerBuilder.setFlat(isFlat);
        setLayoutManager(mManagerBuilder.build());
    }


    /***
     * 灰度
     *
     * @param isGreyItem
     */
    public void setGreyItem(boolean isGreyItem) {
        createManageBuilder();
        mManagerBuilder.setGreyItem(isGreyItem);
        setLayoutManager(mManagerBuilder.build());
    }

    public void setAlphaItem(boolean alphaItem) {
        createManageBuilder();
        mManagerBuilder.setAlphaItem(alphaItem);
        setLayoutManager(mManagerBuilder.build());
    }

    public void setIdItem(int selectedId) {
        createManageBuilder();
        mManagerBuilder.setTargetId(selectedId);
        setLayoutManager(mManagerBuilder.build());
    }

    /***
     * 设置item 之前的间隙
     *
     * @param ratio
     */
    public void setIntervalRatio(float ratio) {
        createManageBuilder();
        mManagerBuilder.setIntervalRatio(ratio);
        setLayoutManager(mManagerBuilder.build());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Any other manager, including null, is rejected, which keeps the cast in
        // getCoverFlowLayout valid.
        if (!(layout instanceof CoverFlowLayoutManger)) {
            throw new IllegalArgumentException("The layout manager must be CoverFlowLayoutManger");
        }
        super.setLayoutManager(layout);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Converts the adapter center position to a child index and clamps it to the range 0
        // through childCount.
        int center = getCoverFlowLayout().getCenterPosition() - getCoverFlowLayout().getFirstVisiblePosition();
        if (center < 0) {
            center = 0;
        } else if (center > childCount) {
            center = childCount;
        }
        // draw the center child last and the ones after it in reverse order
        if (i == center) {
            i = childCount - 1;
        } else if (i > center) {
            i = center + childCount - 1 - i;
        }
        return i;
    }


    public CoverFlowLayoutManger getCoverFlowLayout() {
        return (CoverFlowLayoutManger) getLayoutManager();
    }

    public int getSelectedPos() {
        return getCoverFlowLayout().getSelectedPos();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling triggers a snap, scrolling smoothly to the current center position.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            smoothScrollToPosition(getCoverFlowLayout().getCenterPosition());
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    float lastDx = 0;

    @Override
    public void onScroll(AbsListView absListView, int i, int i1) {
        Context mContext = getContext();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        int heightPixels = wm.getDefaultDisplay().getHeight();

        //获取当前view在窗口中的坐标
        int[] location = new int[2];
        this.getLocationInWindow(location);

        // Vertical center of this view in window coordinates.
        int currentPos = location[1] + this.getHeight() / 2;

        CoverFlowLayoutManger coverFlowLayout = getCoverFlowLayout();
        float v = coverFlowLayout.getIntervalDistance() * count * 1.0f;
        // Example: interval 200, count 1, display height 2000 and currentPos 1000 give dx =
        // 200/2000*1000*2.5 = 250.
        float dx = v / heightPixels * currentPos * 2.5f;

        // A negative dx means the view's center is above the window top, so nothing moves.
        if (dx < 0) {
            return;
        }

        // The first reading only sets the baseline.
        if (lastDx == 0) {
            lastDx = dx;
            return;
        }

        // A jump larger than a quarter interval (more than 50 for interval 200) resets the
        // baseline without scrolling, so sudden position changes do not jerk the items.
        if (Math.abs(dx - lastDx) > coverFlowLayout.getIntervalDistance() / 4f) {
            lastDx = dx;
            return;
        }

        // Scrolls opposite to the change: going from dx 250 to 260 gives scrollBy(-10, 0). The int
        // cast truncates toward zero, so changes under one pixel are dropped while lastDx still
        // advances.
        int dxOffset = (int) -(dx - lastDx);
        lastDx = dx;
        scrollBy(dxOffset, 0);
    }

}
