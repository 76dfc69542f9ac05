/*
 * A LinearLayout that fills itself with ShopWindowChildView cells. layoutOneLine adds a run of
 * equal cells, and layoutIrregular builds nested DynamicLinearLayouts of cells for two of the
 * style constants. Both methods append to the existing children, so calling them twice doubles the
 * cells. Whether a run forms a row or a column depends on that layout's orientation.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.oblatia.ecobase.view.ShopWindowChildView;

public class DynamicLinearLayout extends LinearLayout {
    /**
     * Only STYLE_THREE and STYLE_FIVE change anything in layoutIrregular; the other values add no
     * views.
     */
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    public static final int STYLE_THREE = 3;
    public static final int STYLE_FOUR = 4;
    public static final int STYLE_FIVE = 5;
    public static final int STYLE_SIX = 6;
    public static final int STYLE_SEVEN = 7;

    /**
     * Set to true on the inner column built for STYLE_FIVE; within this class it is only stored
     * and returned, never used in layout.
     */
    private boolean filling;

    public DynamicLinearLayout(Context context) {
        this(context, null);
    }

    public DynamicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void layoutOneLine(int columns) {
        // Adds exactly columns cells, each wrap_content; a count of 0 or less adds none.
        for (int i = 0; i < columns; i++) {
            ShopWindowChildView childView = new ShopWindowChildView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(childView, params);
        }
    }

    public void layoutIrregular(int style) {
        // Adds two children: one cell, then a vertical layout with two stacked cells, for three
        // cells in all.
        if (style == STYLE_THREE) {
            ShopWindowChildView childView = new ShopWindowChildView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            addView(childView, params);
            DynamicLinearLayout layout = new DynamicLinearLayout(getContext());
            layout.setOrientation(VERTICAL);
            layout.layoutOneLine(2);
            LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            addView(layout, params1);
        }else if (style == STYLE_FIVE) {
            ShopWindowChildView childView = new ShopWindowChildView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(childView, params);
            DynamicLinearLayout layout = new DynamicLinearLayout(getContext());
            layout.setOrientation(HORIZONTAL);
            layout.layoutOneLine(2);
            DynamicLinearLayout layout1 = new DynamicLinearLayout(getContext());
            layout1.setIsfilling(true);
            layout1.setOrientation(VERTICAL);
            layout1.addView(new ShopWindowChildView(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layout1.addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(layout1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isIsfilling() {
        return filling;
    }

    public void setIsfilling(boolean isfilling) {
        filling = isfilling;
    }
}
