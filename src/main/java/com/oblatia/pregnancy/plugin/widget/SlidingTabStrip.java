/*
 * A horizontal LinearLayout of tab views that paints, beneath its children, an indicator under the
 * selected tab, a bottom border strip and vertical dividers between tabs. Scroll state arrives
 * through onViewPagerPageChanged. onDraw then slides the indicator from the current tab toward the
 * next one and blends their colors by the scroll offset. Colors come from a custom TabColorizer
 * when one is set, otherwise from the internal IndicatorColors; setting colors through this strip
 * drops the custom colorizer. Each setter calls invalidate so the next draw picks up the change.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip used by {@link SlidingTabLayout}: draws the selected tab indicator, the bottom border
 * and the dividers between tabs.
 * <p>
 * Call {@link #setSelectedIndicatorColors(int...)} to set the indicator color.
 */
public class SlidingTabStrip extends LinearLayout {

    /**
     * Scaled by density into the initial indicator thickness in pixels, not the border's.
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS = 2;
    /**
     * Alpha 0 leaves the default border color fully transparent; the default divider alpha below
     * does the same for dividers.
     */
    private static final byte DEFAULT_BORDER_ALPHA = 0x00;

    private static final int DEFAULT_SELECTED_COLOR = 0xFF33B5E5;
    private static final float DEFAULT_DIVIDER_HEIGHT_RATIO = 0.5f;
    private static final byte DEFAULT_DIVIDER_ALPHA = 0x00;
    private static final int DEFAULT_DIVIDER_THICKNESS = 1;
    /**
     * Multiplied by density, this gives the bottom border a starting thickness of 0 px, so the
     * border draws nothing.
     */
    private static final int DEFAULT_ZERO = 0;
    private final Paint dividerPaint;
    private final Paint indicatorPaint;
    private final Paint bottomBorderPaint;
    private final IndicatorColors defaultColorizer;

    private int indicatorThickness;

    private int selectedPosition;
    private int bottomBorderThickness;
    /**
     * Fraction of the way from selectedPosition toward the next tab, as given to
     * onViewPagerPageChanged; 0 means the indicator rests on selectedPosition.
     */
    private float positionOffset;
    private SlidingTabLayout.TabColorizer customColorizer;
    private final float dividerHeightRatio;
    private final int defaultBottomBorderColor;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup without a background skips onDraw by default; this turns drawing on so the
        // indicator, border and dividers appear.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        // 用于获取当前的主题的前景色（默认颜色）,例如：黑色
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        defaultBottomBorderColor = withAlpha(themeForegroundColor, DEFAULT_BORDER_ALPHA);//书上的水平分割线

        //下划线颜色数组
        defaultColorizer = new IndicatorColors();
        defaultColorizer.setIndicatorColors(DEFAULT_SELECTED_COLOR);
        defaultColorizer.setDividerColors(withAlpha(themeForegroundColor, DEFAULT_DIVIDER_ALPHA));//分割线颜色?

        bottomBorderThickness = (int) (DEFAULT_ZERO * density);//底线thickness
        indicatorThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS * density);//下划线thickness

        //底线
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        //下划线
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);//抗锯齿
        indicatorPaint.setStyle(Paint.Style.FILL);//风格:实心

        dividerHeightRatio = DEFAULT_DIVIDER_HEIGHT_RATIO;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS * density));
    }

    /**
     * A custom colorizer takes precedence in onDraw until one of the color setters below clears
     * it.
     */
    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    //设置下划线颜色
    void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    // 设置的是下划线的粗细
    void setBottomBorderThickness(int bottomBorderThickness) {
        // Takes a value in pixels; unlike the constructor default, it is not scaled by density.
        this.indicatorThickness = bottomBorderThickness;
        invalidate();
    }

    /**
     * Width of the text alone as drawn with the view's own Paint, ignoring padding.
     */
    public int getTextViewLength(TextView textView) {
        Paint paint = textView.getPaint();
        return (int) paint.measureText(textView.getText().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();//tab个数

        // The ratio is clamped to 0..1; the default 0.5 makes each divider half the strip height.
        final float defaultHeightRatio = Math.min(Math.max(0.f, dividerHeightRatio), 1.f);//默认：0.5
        final int defaultHeight = (int) (height * defaultHeightRatio);//分割线
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;

        // 绘制下划线
        if (childCount > 0) {
            // selectedPosition must be a valid child index, since getChildAt gives null otherwise.
            View selectedTitle = getChildAt(selectedPosition);//当前选中tab
            int left = selectedTitle.getLeft();//实心左边距
            int right = selectedTitle.getRight();//实心右边距
            int color = tabColorizer.getIndicatorColor(selectedPosition);//下划线颜色

            // Interpolation runs only while scrolling toward an existing next tab: at offset 0.25
            // with tabs starting at 0 and 200, left becomes 50.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);//获取右边颜色
                if (color != nextColor) {
                    // The next tab's color is weighted by the offset, so the color starts as the
                    // current tab's and approaches the next tab's as the offset nears 1.
                    color = blendColors(nextColor, color, positionOffset);//过度动画颜色
                }

                // 过度动画中,当前下划线的左右
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            // Text tabs get a round-capped line only as wide as the text, centered in the span: a
            // 200 px span with 120 px of text gives a 40 px inset on each side. The line sits half
            // a thickness above the bottom so its stroke ends flush with it, and the round caps
            // extend each end by half the thickness.
            if (selectedTitle instanceof TextView) {
                int textWidth = getTextViewLength((TextView) selectedTitle);
                int padding = (right - left - textWidth) / 2;
                indicatorPaint.setStyle(Paint.Style.STROKE);
                indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
                indicatorPaint.setStrokeWidth(indicatorThickness);
                canvas.drawLine(left + padding, height - indicatorThickness / 2, right - padding, height - indicatorThickness / 2, indicatorPaint);
            } else {
                canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
            }
        }

        // Draw the bottom border
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        //截取赋值,选中坐标之间的分割线
        int separatorTop = (height - defaultHeight) / 2;
        // Dividers are centered vertically, so height 48 with ratio 0.5 gives 24 px lines from 12
        // to 36; one is drawn at the right edge of every tab except the last, colored by its
        // index.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + defaultHeight, dividerPaint);
        }
    }

    /**
     * 设置透明度
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 计算中间颜色
     *
     * @param color1
     * @param color2
     * @param ratio
     * @return
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Linear mix per channel in which ratio weights color1: at 0.25, a red channel of 200 in
        // color1 and 0 in color2 gives 50. Alpha is not mixed, and the result is always opaque.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color2) * inverseRatio) + (Color.red(color1) * ratio);
        float g = (Color.green(color2) * inverseRatio) + (Color.green(color1) * ratio);
        float b = (Color.blue(color2) * inverseRatio) + (Color.blue(color1) * ratio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Colors repeat by position modulo the array length, so one color serves every tab, and with
     * two colors position 3 takes index 1.
     */
    private static class IndicatorColors implements SlidingTabLayout.TabColorizer {

        /**
         * 下划线颜色
         */
        private int[] indicatorColors;

        /**
         * 分割线颜色
         */
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
