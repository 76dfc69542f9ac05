/*
 * Draws decorations over a row of tab views: a colored bar along the bottom under the selected
 * tab, and short vertical dividers between tabs. setScrollPosition feeds in the pager's page and
 * scroll fraction, so the bar can slide between two tabs. Colors come either from a colorizer or
 * from arrays that repeat by position, whichever was set last.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout: it draws the indicator under the selected tab (sliding
 * toward the next one while the pager scrolls) and a divider after each tab but the last.
 */
public class SlidingTabIndicator extends LinearLayout {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private SlidingTabLayout.TabColorizer colorizer;
    /**
     * By default there is one indicator color and divider color 0, which is fully transparent, so
     * dividers stay invisible until colors are set.
     */
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors = {0};
    private int indicatorThickness;
    private int selectedPosition;
    private float positionOffset;

    public SlidingTabIndicator(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; without this call neither the bar nor the dividers
        // would be drawn.
        setWillNotDraw(false);
        // The bar is 2dp thick, and the divider stroke below is 1dp but never under one pixel.
        indicatorThickness = Math.round(2 * getResources().getDisplayMetrics().density);
        dividerPaint.setStrokeWidth(Math.max(1, Math.round(getResources().getDisplayMetrics().density)));
    }

    public void setCustomColorizer(SlidingTabLayout.TabColorizer colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Clearing the colorizer lets the arrays take effect, since indicatorColor and
        // dividerColor prefer a colorizer whenever one is set.
        colorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        colorizer = null;
        dividerColors = colors;
        invalidate();
    }

    public void setIndicatorThickness(int thickness) {
        indicatorThickness = thickness;
        invalidate();
    }

    public void setScrollPosition(int position, float offset) {
        selectedPosition = position;
        positionOffset = offset;
        invalidate();
    }

    private int indicatorColor(int position) {
        // Colors repeat by position: with two colors, tab 3 gets the second one.
        return colorizer != null ? colorizer.getIndicatorColor(position) : indicatorColors[position % indicatorColors.length];
    }

    private int dividerColor(int position) {
        return colorizer != null ? colorizer.getDividerColor(position) : dividerColors[position % dividerColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int childCount = getChildCount();
        int height = getHeight();
        if (childCount > 0 && selectedPosition < childCount) {
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            // There is no blending at offset 0 or on the last tab. Example: offset 0.25, selected
            // tab spanning 0..100 and next tab spanning 100..250 give left 25 and right 137.
            if (positionOffset > 0f && selectedPosition < childCount - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = (int) (positionOffset * next.getLeft() + (1f - positionOffset) * left);
                right = (int) (positionOffset * next.getRight() + (1f - positionOffset) * right);
            }
            indicatorPaint.setColor(indicatorColor(selectedPosition));
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
        // Stopping at childCount - 1 leaves out the last tab, so dividers appear only between
        // tabs, at each tab's right edge, over the middle half of the height.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(dividerColor(i));
            canvas.drawLine(child.getRight(), height / 4f, child.getRight(), height * 3 / 4f, dividerPaint);
        }
    }
}
