/*
 * Draws a row of dots for a ViewPager, one per page, with the selected page's dot dark and the
 * rest light. setViewPager takes the current item and then follows page selections, redrawing on
 * each. onDraw reads the page count from the adapter on every draw.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.sdk.core.DensityUtil;

/** A row of dots under a ViewPager, one a page, the current one filled. */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 3 dp in pixels; it also sets the view's height and the spacing between
        // dots.
        radius = DensityUtil.dpToPx(context, 3.0F);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        // The listener only updates current and redraws; the dot count is read again in onDraw.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width it is offered and a height of four radii, leaving one radius of
        // space above and below each dot.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager or no adapter the count is 0, so nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float step = radius * 4;
        // Centres the row of dot centres: with width 300, radius 6 and 3 pages, step is 24 and x
        // is (300 - 48) / 2 = 126, so the dots sit at 126, 150 and 174.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
