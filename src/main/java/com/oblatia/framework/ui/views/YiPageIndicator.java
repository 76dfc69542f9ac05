/*
 * Shows one 6 dp round dot per page in a centred row. The dots are rebuilt when the count changes
 * and all recoloured when the current page changes.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, the current page's dot drawn dark and the others light.
 */
public class YiPageIndicator extends LinearLayout {
    private int pageCount;
    private int currentPage;

    public YiPageIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public YiPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTotalPage(int count) {
        setPageCount(count);
    }

    public void setPageCount(int count) {
        // A negative count becomes 0, which gives no dots.
        this.pageCount = Math.max(count, 0);
        removeAllViews();
        // 6 dp in pixels; half-size margins on each side leave 6 dp between dots.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        // Keeps the current page within the new count: page 4 with 3 pages becomes 2, and any page
        // with 0 pages becomes 0.
        setCurrentPage(Math.min(currentPage, Math.max(pageCount - 1, 0)));
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets a new oval. The page's dot is dark and the rest are light; a page out
            // of range leaves every dot light.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? 0xFF888888 : 0xFFDDDDDD);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
