/*
 * Extends the AppBarLayout behavior so that a fling-driven nested scroll stops once the app bar is
 * already fully expanded or fully collapsed and the fling keeps pushing the same way. Each
 * nested-scroll callback first lets the parent behavior move the bar, then reads the resulting
 * offset and ends the non-touch scroll on the target if the bar sits at an edge.
 */
package com.oblatia.ecomain.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 修复 AppbarLayout 与 内部嵌套的 RecylerView 嵌套滑动 bug
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in layout XML.
     */
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  AppBarLayout abl, View target, int dx, int dy, int[] consumed,
                                  int type) {
        super.onNestedPreScroll(coordinatorLayout, abl,
                target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, abl, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               AppBarLayout abl, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl,
                target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                type);
        // Passes only the part of the scroll the child could not use itself.
        stopNestedScrollAtEdge(dyUnconsumed, abl, target, type);
    }

    private void stopNestedScrollAtEdge(int dy, AppBarLayout abl, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) { // 惯性嵌套滚动
            // The offset is 0 when the bar is fully expanded and minus the total scroll range when
            // it is fully collapsed. With a range of 200, an offset of -200 and dy of 15 end the
            // fling.
            int offset = getTopAndBottomOffset();
            if ((dy < 0 && offset == 0) // 滑动到顶时，拉动，结束嵌套滚动，阻止 appbarlayout 拉伸
                    || (dy > 0 && offset == -abl.getTotalScrollRange())) { // 滑动到底时，推动，结束嵌套滚动，阻止继续推动 appbarlayout
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
