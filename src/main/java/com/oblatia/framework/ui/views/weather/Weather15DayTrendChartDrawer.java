/*
 * Draws a temperature trend chart. setData stores the entries, the plotted range and the
 * thresholds, and builds every Paint. onDraw does nothing while points is null, so setData must
 * run before anything appears. On each draw onDraw derives spacing and scale from the measured
 * width. When positions are stale, it writes each entry's screen x and y into offsetValue and
 * spareValue. It then draws the grid, the smoothed filled curve, the threshold dashed lines with
 * labels, axis labels, dates, the legend and the tooltip. Touch handling only records touchX and
 * touchY and invalidates; drawCurve and drawTooltip each recompute the column under touchX.
 */
package com.oblatia.framework.ui.views.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * 15天天气温度趋势图
 */
public class Weather15DayTrendChartDrawer extends View {
    /**
     * 数据
     */
    ArrayList<DateEntry> points;
    /**
     * 基准值,取值范围内最小值
     */
    private int baseTemp = 0;
    /**
     * 最高温度
     */
    private int highTemp = 0;
    /**
     * 高温虚线对应的温度
     */
    private int highThreshold = 0;
    /**
     * 低温虚线对应的温度
     */
    private int lowThreshold = 0;
    /**
     * 是否显示高低气温范围
     */
    private boolean showRange = true;
    /**
     * 是否显示纵向的分割线，在x轴上的分格线
     */
    private boolean showVerticalGrid = true;
    /**
     * 是否显示横向的分割线，在平行于x轴的横向分隔线
     */
    private boolean showHorizontalGrid = true;
    /**
     * 是否显示高亮的点
     */
    private boolean showHighlightDots = true;
    /**
     * 竖向分割线数量
     */
    private int gridColumns = 0;
    /**
     * 分割线的颜色
     */
    private int gridColor = Color.parseColor("#EEEEEE");
    /**
     * 顺着纵向分割线的那根淡粉色
     */
    private int touchLineColor = Color.parseColor("#7FFF74B9");
    /**
     * 温度曲线颜色
     */
    private int curveColor = Color.parseColor("#FF74B8");
    /**
     * 高点内部颜色
     */
    private int highDotInnerColor = Color.parseColor("#FF5B5B");
    /**
     * 高点外圈颜色
     */
    private int highDotOuterColor = Color.parseColor("#FFFFFF");
    /**
     * 低点内部颜色
     */
    private int lowDotInnerColor = Color.parseColor("#66B4FF");
    /**
     * 低点外圈颜色
     */
    private int lowDotOuterColor = Color.parseColor("#FFFFFF");
    /**
     * 提示框中点的内部颜色
     */
    private int tooltipDotInnerColor = Color.parseColor("#FF74B9");
    /**
     * 提示框中点的外圈颜色
     */
    private int tooltipDotOuterColor = Color.parseColor("#FFFFFF");
    /**
     * 提示框背景色
     */
    private int tooltipBackgroundColor = Color.parseColor("#323232");
    /**
     * 提示框文字颜色
     */
    private int tooltipTextColor = Color.parseColor("#FFFFFF");
    /**
     * 最高温的那条耸拉的虚线 颜色#FF5B5B
     */
    private int highDashedColor = Color.parseColor("#FF5B5B");
    /**
     * 最低温的那条耸拉的虚线 颜色#66B4FF
     */
    private int lowDashedColor = Color.parseColor("#66B4FF");
    /**
     * 文字颜色  除了提示框文字颜色
     */
    private int labelColor = Color.parseColor("#999999");
    /**
     * 曲线粗细
     */
    private float curveStrokeWidth = 1.5f;
    /**
     * 分割线的粗细
     */
    private float gridStrokeWidth = 0.5f;
    /**
     * 文字大小  除了提示框文字颜色
     */
    private float labelTextSize = 10f;
    /**
     * 提示框文字大小
     */
    private float tooltipTextSize = 12f;
    /**
     * 点画笔的粗细
     */
    private float dotStrokeWidth = 1.0f;
    /**
     * 高低点的实心点半径
     */
    private float dotRadius = 5.5f;
    /**
     * 选中点的半径
     */
    private float tooltipDotRadius = 9;

    /**
     * Number of horizontal grid bands. gridRows + 1 lines are drawn, and baseTemp..highTemp fills
     * gridRows - 2 bands, leaving one band above highTemp and one below baseTemp; the value must
     * stay above 2.
     */
    private int gridRows = 8;

    int selectedIndex = 0;

    // 画笔
    /**
     * 画分割线的画笔
     */
    Paint gridPaint = null;
    /**
     * 在拖动坐标改变颜色的纵向的那条淡粉色线的画笔
     */
    Paint touchLinePaint = null;
    /**
     * 温度曲线的画笔
     */
    Paint curvePaint = null;
    /**
     * 最高温点外圈的白色画笔
     */
    Paint highDotOuterPaint = null;
    /**
     * 最高温点内部的红色画笔
     */
    Paint highDotInnerPaint = null;
    /**
     * 最低温点外圈的白色画笔
     */
    Paint lowDotOuterPaint = null;
    /**
     * 最低温点内部的蓝色画笔
     */
    Paint lowDotInnerPaint = null;
    /**
     * 画滑动要显示的点的粉色画笔
     */
    Paint tooltipDotOuterPaint = null;
    /**
     * 画滑动要显示的点的白圈圈的画笔
     */
    Paint tooltipDotInnerPaint = null;
    /**
     * 最高温的那条耸拉的虚线画笔
     */
    Paint highDashedPaint = null;
    /**
     * 最低温的那条耸拉的虚线画笔
     */
    Paint lowDashedPaint = null;
    /**
     * 画左侧的固定文字的画笔，文字颜色
     */
    Paint labelPaint = null;

    /**
     * 滑动要显示的框框的画笔
     */
    Paint tooltipBackgroundPaint = null;
    /**
     * 滑动要显示的框框里文字的画笔
     */
    Paint tooltipTextPaint = null;
    // 控件尺寸相关
    private float tooltipWidth = 80;
    /**
     * 拖动时显示框的高度
     */
    private float tooltipHeight = 30;
    /**
     * 左侧温度文字的左边距
     */
    private float labelPadding = 15;
    /**
     * 下侧日期文字的水平偏移
     */
    private float dateLabelOffsetX = 27;
    /**
     * 图表底部的纵坐标(相对控件)
     */
    private float bottomY;
    /**
     * 左侧的竖直线的左侧间距
     */
    private final float baseLeftMargin = 39;
    /**
     * 右侧间距
     */
    private final float baseRightMargin = 28;
    /**
     * 顶部间距
     */
    private final float baseTopMargin = 20;
    /**
     * 下侧间距
     */
    private final float baseBottomMargin = 65;
    /**
     * 紧凑按钮样式的下侧间距
     */
    private final float compactBottomMargin = 43;
    /**
     * 拖动时，判断是否响应的敏感度
     */
    private int touchSlop = 0;
    // 计算得出的间距
    /**
     * 左侧的竖直线的左侧间距
     */
    private float leftMargin = baseLeftMargin;
    /**
     * 右侧间距
     */
    private float rightMargin = baseRightMargin;
    /**
     * 顶部间距
     */
    private float topMargin = baseTopMargin;
    /**
     * 下侧间距
     */
    private float bottomMargin = baseBottomMargin;
    /**
     * 图表高度(基准)
     */
    private int chartHeight = 192;
    /**
     * 总高度(从底部到顶部)
     */
    private float totalHeight = topMargin + chartHeight + bottomMargin;

    /**
     * 相邻列的间距，根据控件大小算出来的
     */
    private float pointSpacing;
    /**
     * 根据图表高度算出来的间距
     */
    private float gridSpacingX;
    /**
     * Height in px of one horizontal band: chartHeight dp divided by gridRows, e.g. 192 / 8 = 24
     * dp.
     */
    private float gridSpacingY;

    /**
     * 根据分割线的数量和一屏的尺寸算的
     */
    private float degreesPerGridRow;
    /**
     * Pixels per degree, equal to gridSpacingY / degreesPerGridRow. Example: range 10..28 over 6
     * bands is 3 degrees per band, so a 24 dp band gives 8 dp per degree.
     */
    private float pixelsPerDegree;
    /**
     * 触摸点的坐标
     */
    private float touchX;
    /**
     * Last touch position in view coordinates, written by both dispatchTouchEvent and
     * onTouchEvent. touchX selects the tooltip column; touchY only decides whether the touch is
     * handled.
     */
    private float touchY;


    /**
     * 温度曲线的Path
     */
    private Path curvePath = new Path();
    /**
     * 贝塞尔曲线算法的平滑度
     */
    private float curveTension = 0.3f;
    /**
     * 是否需要重新计算点的坐标
     */
    private boolean needsLayout = true;

    /**
     * 图例圆点与文字、日期文字的间距
     */
    private float tooltipPaddingX = 8;
    /**
     * 图例文字基准线距离点的距离
     */
    private float legendOffsetY = 19;

    public Weather15DayTrendChartDrawer(Context context) {
        this(context, null);
    }

    public Weather15DayTrendChartDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts each dp size field to px once, so later code must not convert these fields again.
     * chartHeight, totalHeight, dotRadius, tooltipDotRadius and the text sizes stay in dp and are
     * converted where they are used.
     */
    public Weather15DayTrendChartDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 图表底部 = 图表高度 + 顶部间距
        bottomY = chartHeight + topMargin;

        // 将所有尺寸参数从dp转换为px
        curveStrokeWidth = dpToPx(curveStrokeWidth);
        gridStrokeWidth = dpToPx(gridStrokeWidth);
        dotStrokeWidth = dpToPx(dotStrokeWidth);
        tooltipWidth = dpToPx(tooltipWidth);
        tooltipHeight = dpToPx(tooltipHeight);
        // bottomY was summed from the dp topMargin (192 + 20 = 212 dp), so it is converted before
        // topMargin itself changes to px below.
        bottomY = dpToPx(bottomY);
        labelPadding = dpToPx(labelPadding);
        dateLabelOffsetX = dpToPx(dateLabelOffsetX);
        leftMargin = dpToPx(leftMargin);
        rightMargin = dpToPx(rightMargin);
        topMargin = dpToPx(topMargin);
        bottomMargin = dpToPx(bottomMargin);
        tooltipPaddingX = dpToPx(tooltipPaddingX);
        legendOffsetY = dpToPx(legendOffsetY);
    }

    /**
     * Cached display density. 0 means it has not been read yet, and dpToPx fills it on first use.
     */
    float density = 0.0f;
    /**
     * baseTemp and highTemp are the bottom and top of the labelled scale, and also the exact
     * values whose entries get the low and high dots. Entries outside that range plot above or
     * below the labelled rows.
     */
    public void setData(ArrayList<DateEntry> data, int baseTemp, int highTemp, int gridColumns, int highThreshold, int lowThreshold){
        // The list is kept by reference, and updatePointPositions overwrites offsetValue and
        // spareValue on its entries.
        this.points = data;
        this.baseTemp = baseTemp;
        this.highTemp = highTemp;
        this.highThreshold = highThreshold;
        this.lowThreshold = lowThreshold;
        this.gridColumns = gridColumns;

        // Each call creates all Paints afresh, using the px sizes set in the constructor.
        gridPaint = new Paint();
        gridPaint.setStrokeWidth(this.gridStrokeWidth);
        gridPaint.setColor(this.gridColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        touchLinePaint = new Paint();
        touchLinePaint.setStrokeWidth(this.gridStrokeWidth);
        touchLinePaint.setColor(this.touchLineColor);
        touchLinePaint.setAntiAlias(true);
        touchLinePaint.setDither(true);
        touchLinePaint.setStyle(Paint.Style.STROKE);

        curvePaint = new Paint();
        curvePaint.setStrokeWidth(this.curveStrokeWidth);
        curvePaint.setColor(this.curveColor);
        curvePaint.setAntiAlias(true);
        curvePaint.setDither(true);
        curvePaint.setStyle(Paint.Style.STROKE);


        highDashedPaint = new Paint();
        highDashedPaint.setStrokeWidth(this.gridStrokeWidth);
        highDashedPaint.setColor(this.highDashedColor);
        highDashedPaint.setAntiAlias(true);
        highDashedPaint.setDither(true);
        // Dash pattern of 10 px on and 10 px off, in raw pixels rather than dp.
        highDashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        highDashedPaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint();
        labelPaint.setColor(this.labelColor);
        labelPaint.setTextSize(dpToPx(this.labelTextSize));
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelMetrics = new Paint.FontMetricsInt();
        labelPaint.getFontMetricsInt(this.labelMetrics);

        // All left-side labels are right-aligned to the width of a two-digit label; wider text
        // such as "-10°" extends further left.
        labelWidth = labelPaint.measureText("00°");
        // Distance from a vertical centre to the baseline. Example: ascent -30, descent 8 gives 38
        // / 2 - 8 = 11, so drawing at centreY + 11 centres the glyphs on centreY.
        baselineOffset = ((labelMetrics.descent - labelMetrics.ascent) / 2f) - labelMetrics.descent;

        lowDashedPaint = new Paint();
        lowDashedPaint.setStrokeWidth(this.gridStrokeWidth);
        lowDashedPaint.setColor(this.lowDashedColor);
        lowDashedPaint.setAntiAlias(true);
        lowDashedPaint.setDither(true);
        lowDashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        lowDashedPaint.setStyle(Paint.Style.STROKE);

        highDotOuterPaint = new Paint();
        highDotOuterPaint.setStrokeWidth(this.dotStrokeWidth);
        highDotOuterPaint.setColor(this.highDotOuterColor);
        highDotOuterPaint.setAntiAlias(true);
        highDotOuterPaint.setDither(true);
        highDotOuterPaint.setStyle(Paint.Style.FILL);

        highDotInnerPaint = new Paint();
        highDotInnerPaint.setColor(this.highDotInnerColor);
        highDotInnerPaint.setDither(true);
        highDotInnerPaint.setAntiAlias(true);
        highDotInnerPaint.setStyle(Paint.Style.FILL);
        highDotInnerPaint.setStrokeWidth(this.dotStrokeWidth);

        lowDotOuterPaint = new Paint();
        lowDotOuterPaint.setStrokeWidth(this.dotStrokeWidth);
        lowDotOuterPaint.setColor(this.lowDotOuterColor);
        lowDotOuterPaint.setAntiAlias(true);
        lowDotOuterPaint.setDither(true);
        lowDotOuterPaint.setStyle(Paint.Style.FILL);

        lowDotInnerPaint = new Paint();
        lowDotInnerPaint.setColor(this.lowDotInnerColor);
        lowDotInnerPaint.setDither(true);
        lowDotInnerPaint.setAntiAlias(true);
        lowDotInnerPaint.setStyle(Paint.Style.FILL);
        lowDotInnerPaint.setStrokeWidth(this.dotStrokeWidth);

        tooltipDotOuterPaint = new Paint();
        tooltipDotOuterPaint.setStrokeWidth(this.dotStrokeWidth);
        tooltipDotOuterPaint.setColor(this.tooltipDotInnerColor);
        tooltipDotOuterPaint.setAntiAlias(true);
        tooltipDotOuterPaint.setDither(true);
        tooltipDotOuterPaint.setStyle(Paint.Style.FILL);

        tooltipDotInnerPaint = new Paint();
        tooltipDotInnerPaint.setColor(this.tooltipDotOuterColor);
        tooltipDotInnerPaint.setDither(true);
        tooltipDotInnerPaint.setAntiAlias(true);
        tooltipDotInnerPaint.setStyle(Paint.Style.FILL);
        tooltipDotInnerPaint.setStrokeWidth(this.dotStrokeWidth);

        tooltipTextPaint = new Paint();
        tooltipTextPaint.setColor(this.tooltipTextColor);
        tooltipTextPaint.setTextSize(dpToPx(this.tooltipTextSize));
        tooltipTextPaint.setAntiAlias(true);
        tooltipTextPaint.setDither(true);
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipMetrics = new Paint.FontMetricsInt();
        tooltipTextPaint.getFontMetricsInt(this.tooltipMetrics);

        // Same centring offset as baselineOffset, computed for the larger tooltip text.
        tooltipBaselineOffset = ((tooltipMetrics.descent - tooltipMetrics.ascent) / 2f) - tooltipMetrics.descent;


        tooltipBackgroundPaint = new Paint();
        tooltipBackgroundPaint.setColor(this.tooltipBackgroundColor);
        tooltipBackgroundPaint.setDither(true);
        tooltipBackgroundPaint.setAntiAlias(true);
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);
        tooltipBackgroundPaint.setStrokeWidth(this.dotStrokeWidth);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Forces the next onDraw to recompute each entry's coordinates from the new data.
        needsLayout = true;

        requestLayout();
    }

    Paint.FontMetricsInt labelMetrics;
    Paint.FontMetricsInt tooltipMetrics;
    /**
     * Both offsets are set in setData and added to a centre y to get a text baseline.
     */
    float baselineOffset;
    float tooltipBaselineOffset;
    /**
     * 温度文字"00°"的宽度，用于右对齐左侧的温度文字
     */
    private float labelWidth = 0.0f;

    /**
     * 更新所有点的坐标
     */
    private void updatePointPositions() {
        // Depends on pointSpacing, gridSpacingY and pixelsPerDegree, which onDraw sets before
        // calling this.
        int size = this.points.size();
        for (int i = 0; i < size; i++) {
            DateEntry point = points.get(i);
            point.offsetValue = getX() + leftMargin + pointSpacing * i;
            // highTemp sits one band below topMargin, and each degree lower adds pixelsPerDegree.
            // Example: highTemp 30, temperature 25, 8 px per degree gives y = top + band + 40.
            point.spareValue = getY() + topMargin + gridSpacingY + (highTemp - point.temperature) * pixelsPerDegree;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // Returning here also keeps the Paints, which only exist after setData, from being used.
        if (this.points == null || width == 0 || height == 0) {
            return;
        }

        // The first entry sits on leftMargin and the last on width - rightMargin. Example: width
        // 1080, margins 117 and 84 px, 15 entries gives 879 / 14 ≈ 62.8 px.
        this.pointSpacing = 1.0f * (width - leftMargin - rightMargin) / (this.points.size()-1);
        gridSpacingX = dpToPx(1.0f * chartHeight / (float) gridColumns);
        gridSpacingY = dpToPx(1.0f * chartHeight / (float) gridRows);
        // The baseTemp..highTemp span is spread over gridRows - 2 bands, e.g. (28 - 10) / 6 = 3
        // degrees per band.
        degreesPerGridRow = 1.0f * (highTemp - baseTemp) / (float) (gridRows - 2);
        pixelsPerDegree = gridSpacingY / degreesPerGridRow;

        // 如果需要重新布局，更新所有点的坐标
        if (needsLayout) {
            updatePointPositions();
            needsLayout = false;
        }
        // The origins are taken from getX() and getY(), like the curve and the points.
        float startY = getY();
        float startX = getX();

        // 纵向分割线，每个点一根
        if(showVerticalGrid){
            // One vertical line per entry, from topMargin down to height - bottomMargin.
            for(int i = 0; i < this.points.size(); i++){
                canvas.drawLine(startX + pointSpacing * i + leftMargin, startY + topMargin, startX + pointSpacing * i + leftMargin, startY + height - bottomMargin, gridPaint);
            }
        }else{
            // 只画最左和最右两根
            int mSize = this.points.size();
            // With the grid hidden, two lines still frame the chart at the first and the last
            // entry's x.
            canvas.drawLine(pointSpacing * 0 + startX + leftMargin, startY + topMargin, pointSpacing * 0 + startX + leftMargin, startY + height - bottomMargin, gridPaint);
            canvas.drawLine(pointSpacing * (mSize - 1) + startX + leftMargin, startY + topMargin, pointSpacing * (mSize - 1) + startX + leftMargin, startY + height - bottomMargin, gridPaint);
        }

        // 横向分割线，共 gridRows + 1 根
        if(showHorizontalGrid){
            // i runs over 0..gridRows inclusive, giving 9 lines for 8 rows; the last lies at
            // topMargin + chartHeight.
            for (int i = 0; i <= gridRows; i++) {
                canvas.drawLine(startX + leftMargin, startY + topMargin + gridSpacingY * i, startX + leftMargin + (width - rightMargin - leftMargin), startY + topMargin + gridSpacingY * i, gridPaint);
            }
        }

        // 绘制温度曲线
        drawCurve(canvas);

        // 画高温虚线，低温虚线，如果有的话
        if (showRange) {
            // The curve was drawn just above, so dots and dashed lines paint over it. This loop
            // finds the actual data minimum and maximum, and whether any entry reaches either
            // threshold.
            int worldMaxTemp = Integer.MIN_VALUE;
            int worldMinTemp = Integer.MAX_VALUE;
            boolean hasHighTemp = false;
            boolean hasLowTemp = false;
            for(DateEntry perPoint : this.points){
                if(worldMinTemp > perPoint.temperature){
                    worldMinTemp = perPoint.temperature;
                }
                if(worldMaxTemp < perPoint.temperature){
                    worldMaxTemp = perPoint.temperature;
                }
                // An entry at or above highThreshold never sets hasLowTemp, even when it is also
                // at or below lowThreshold.
                if(perPoint.temperature >= highThreshold){
                    hasHighTemp = true;
                }else if (perPoint.temperature <= lowThreshold){
                    hasLowTemp = true;
                }
                // 画最高温和最低温的点
                if(showHighlightDots){
                    // Every entry equal to highTemp or baseTemp gets a dot, so tied values give
                    // several. The inner circle is 2 dp smaller (3.5 vs 5.5 dp), leaving a white
                    // ring.
                    if(perPoint.temperature == highTemp){
                        canvas.drawCircle(perPoint.offsetValue, perPoint.spareValue, dpToPx(dotRadius), highDotOuterPaint);
                        canvas.drawCircle(perPoint.offsetValue, perPoint.spareValue, dpToPx(dotRadius - 2), highDotInnerPaint);
                    }
                    if(perPoint.temperature == baseTemp){
                        canvas.drawCircle(perPoint.offsetValue, perPoint.spareValue, dpToPx(dotRadius), lowDotOuterPaint);
                        canvas.drawCircle(perPoint.offsetValue, perPoint.spareValue, dpToPx(dotRadius - 2), lowDotInnerPaint);
                    }
                }
            }


            // The dashed line appears only when some entry reaches the threshold and the threshold
            // lies inside the actual data range.
            if(hasHighTemp && highThreshold <= worldMaxTemp && highThreshold >= worldMinTemp) {
                // 画一个横向的虚线
                Path highDashedPath = new Path();
                // This uses the same y mapping as updatePointPositions, so the line passes through
                // any entry exactly at highThreshold.
                highDashedPath.moveTo(pointSpacing * 0 + startX + leftMargin, getY() + topMargin + gridSpacingY + (highTemp - highThreshold) * pixelsPerDegree);
                highDashedPath.lineTo(pointSpacing * 0 + startX + leftMargin + (width - rightMargin - leftMargin), getY() + topMargin + gridSpacingY + (highTemp - highThreshold) * pixelsPerDegree);
                canvas.drawPath(highDashedPath, highDashedPaint);
                // 画虚线左边的温度文字
                if(highThreshold != highTemp){
                    String highLabel = highThreshold + "°";
                    float hightTextWidth = labelPaint.measureText(highLabel);
                    float textX = (labelWidth - hightTextWidth) + labelPadding + startX;
                    // When the threshold is one degree below highTemp, the label moves down by an
                    // extra baselineOffset, away from the highTemp label one degree above.
                    canvas.drawText(highLabel, textX, getY() + topMargin + gridSpacingY + (highTemp - highThreshold) * pixelsPerDegree + baselineOffset + (highThreshold == highTemp - 1 ? baselineOffset : 0), labelPaint);
                }
            }

            if(hasLowTemp && lowThreshold <= worldMaxTemp && lowThreshold >= worldMinTemp){
                // 画一个横向的虚线
                Path lowDashedPath = new Path();

                lowDashedPath.moveTo(pointSpacing * 0 + startX + leftMargin, getY() + topMargin + gridSpacingY + (highTemp - lowThreshold) * pixelsPerDegree);
                lowDashedPath.lineTo(pointSpacing * 0 + startX + leftMargin + (width - rightMargin - leftMargin), getY() + topMargin + gridSpacingY + (highTemp - lowThreshold) * pixelsPerDegree);

                canvas.drawPath(lowDashedPath, lowDashedPaint);
                // 画虚线左边的温度文字
                if(lowThreshold !=  baseTemp){
                    String lowLabel = lowThreshold + "°";
                    float lowTextWidth = labelPaint.measureText(lowLabel);
                    float textX = (labelWidth - lowTextWidth) + labelPadding + startX;
                    // When the threshold is one degree above baseTemp, the label moves up by
                    // baselineOffset, away from the baseTemp label below.
                    canvas.drawText(lowLabel, textX, getY() + topMargin + gridSpacingY + (highTemp - lowThreshold) * pixelsPerDegree + baselineOffset - (lowThreshold == baseTemp + 1 ? baselineOffset : 0), labelPaint);
                }
            }

        } else {
            // 不显示范围时只画低温阈值那一条虚线
            int worldMaxTemp = Integer.MIN_VALUE;
            int worldMinTemp = Integer.MAX_VALUE;
            for(DateEntry perPoint : this.points){
                if(worldMinTemp > perPoint.temperature){
                    worldMinTemp = perPoint.temperature;
                }
                if(worldMaxTemp < perPoint.temperature){
                    worldMaxTemp = perPoint.temperature;
                }
            }
            // This branch draws the low threshold with highDashedPaint whenever the threshold lies
            // inside the data range.
            if(lowThreshold <= worldMaxTemp && lowThreshold >= worldMinTemp){
                // 画一个横向的虚线
                Path highDashedPath = new Path();
                highDashedPath.moveTo(pointSpacing * 0 + startX + leftMargin, getY() + topMargin + gridSpacingY + (highTemp - lowThreshold) * pixelsPerDegree);
                highDashedPath.lineTo(pointSpacing * 0 + startX + leftMargin + (width - rightMargin - leftMargin), getY() + topMargin + gridSpacingY + (highTemp - lowThreshold) * pixelsPerDegree);

                canvas.drawPath(highDashedPath, highDashedPaint);
                // 画虚线左边的温度文字
                if(lowThreshold !=  baseTemp && lowThreshold != highTemp) {
                    String highLabel = lowThreshold + "°";
                    float hightTextWidth = labelPaint.measureText(highLabel);
                    float textX = (labelWidth - hightTextWidth) + labelPadding + startX;
                    canvas.drawText(highLabel, textX, getY() + topMargin + gridSpacingY + (highTemp - lowThreshold) * pixelsPerDegree + baselineOffset + (lowThreshold == highTemp - 1 ? baselineOffset : 0), labelPaint);
                }
            }
        }

        // 画左侧温度文字和下侧日期
        {
            // 画高温的文字
            float highTextY = getY() + topMargin + gridSpacingY;
            // Axis labels sit on the highTemp row, one band below the top, and the baseTemp row,
            // one band above the bottom, right-aligned to labelWidth.
            String highLabel = highTemp + "°";
            float highHightTextWidth = labelPaint.measureText(highLabel);
            float topText_textX = (labelWidth - highHightTextWidth) + labelPadding + startX;
            canvas.drawText(highLabel, topText_textX, highTextY + baselineOffset, labelPaint);
            // 画基准温度的文字
            float lowTextY = getY() + topMargin + gridSpacingY + (highTemp - baseTemp) * pixelsPerDegree;
            String lowLabel = baseTemp + "°";
            float lowHightTextWidth = labelPaint.measureText(lowLabel);
            float bottomText_textX = (labelWidth - lowHightTextWidth) + labelPadding + startX;
            canvas.drawText(lowLabel, bottomText_textX, lowTextY + baselineOffset, labelPaint);

            // 下侧日期
            float bottom_Y = getY() + bottomY + tooltipPaddingX;
            // The date row starts tooltipPaddingX below the chart bottom. baselineOffset is added
            // here and once more in drawText.
            float bottomFirstText_mY = bottom_Y + baselineOffset;
            // Dates go at indices 0, 4, 9 and 14, clamped to the last entry. With 8 entries they
            // fall at 0, 4, 7, 7. Each text starts leftMargin - dateLabelOffsetX = 12 dp left of
            // its grid line.
            for (int i = 0; i < 4; i++) {
                int idx = i == 0 ? i : i * 5 - 1;
                if(idx >= this.points.size()){
                    idx = this.points.size() - 1;
                }
                canvas.drawText(
                        this.points.get(idx).shortLabel,
                        startX + dateLabelOffsetX + pointSpacing * idx,
                        bottomFirstText_mY + baselineOffset, labelPaint);
            }
        }

        // 画图例
        if(showRange){
            // 绘制低点
            float lowDotCenterX = getX() + labelPadding + dpToPx(4);
            // The legend shows only with showRange, and setShowRange gives it room with the larger
            // bottom margin (65 vs 43 dp). It sits legendOffsetY plus the 4 dp dot radius below
            // the date row.
            float lowDotCenterY = getY() + bottomY + tooltipPaddingX + baselineOffset + baselineOffset + legendOffsetY + dpToPx(4);

            // 画低点
            canvas.drawCircle(lowDotCenterX, lowDotCenterY, dpToPx(4), lowDotInnerPaint);

            // 画低点文字
            float lowDotTextWidth = labelPaint.measureText("最低温");
            // The text starts tooltipPaddingX beyond the right edge of the 4 dp dot.
            float lowDotTextX = lowDotCenterX + tooltipPaddingX + dpToPx(4);
            float lowDotTextY = lowDotCenterY + baselineOffset;
            canvas.drawText("最低温", lowDotTextX, lowDotTextY, labelPaint);

            // 绘制高点（在低点右边）
            float interval = 16;
            // The high dot goes 16 dp after the end of the low label, plus its own 4 dp radius.
            float highDotCenterX = lowDotTextX + lowDotTextWidth + dpToPx(interval) + dpToPx(4);
            float highDotCenterY = lowDotCenterY;

            // 画高点
            canvas.drawCircle(highDotCenterX, highDotCenterY, dpToPx(4), highDotInnerPaint);

            // 画高点文字
            float highDotTextX = highDotCenterX + tooltipPaddingX + dpToPx(4);
            float highDotTextY = highDotCenterY + baselineOffset;
            canvas.drawText("最高温", highDotTextX, highDotTextY, labelPaint);
        }

        // 绘制浮动指示器
        drawTooltip(canvas);
    }

    /**
     * 拖动时的指示器
     * @param canvas
     */
    private void drawTooltip(Canvas canvas) {
        // Removing leftMargin gives the distance from the first column, and the int cast truncates
        // it to a column. Example: touch 200, margin 117, spacing 62.8 gives 83 / 62.8 = 1.32, so
        // index 1. Before any touch touchX is 0, so the first entry is selected.
        float tX = touchX;
        tX = tX - leftMargin;
        float startX = getX();
        float startY = getY();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // pointSpacing is 0 until onDraw sets it; this skips the tooltip in that case.
        if(pointSpacing == 0){
            return;
        }
        int index = (int) (tX / pointSpacing);
        if (index < 0) {
            // A negative index, meaning a touch left of the chart, selects the first point.
            index = 0;
        } else {
            if (index >= points.size()) {
                index = points.size() - 1;
            }
        }
        DateEntry point = points.get(index);
        // Radius used to offset the box from the selected point. It is the high/low dot radius
        // when that dot is shown there; otherwise it is the 9 dp tooltip dot, whose white centre
        // is 5 dp smaller.
        float toolTipDotRadius = 0;
        // 画选中点的圆圈
        if((point.temperature == highTemp || point.temperature == baseTemp) && showHighlightDots){
            // 该点已作为高低点画过
            toolTipDotRadius = dpToPx(dotRadius);
        } else{
            // 画两个圆
            canvas.drawCircle(point.offsetValue, point.spareValue, dpToPx(tooltipDotRadius), tooltipDotOuterPaint);
            canvas.drawCircle(point.offsetValue, point.spareValue, dpToPx(tooltipDotRadius - 5), tooltipDotInnerPaint);
            toolTipDotRadius = dpToPx(tooltipDotRadius);
        }
        // The box sits above the dot, touching its radius diagonally, and normally to its right.
        // When its right edge would pass width - rightMargin it flips to the left side.
        int rectLeft = 0;
        int rectTop = 0;
        int rectRight = 0;
        int rectBottom = 0;

        // 黑色的矩形框，放不下时画在点的左边
        if (point.offsetValue + toolTipDotRadius + tooltipWidth > startX + (width - rightMargin)) {
            // Example at density 3: dot x 950, radius 27, box width 240, limit 996. Since 950 + 27
            // + 240 > 996, the box spans 683..923.
            rectLeft = (int) (point.offsetValue - toolTipDotRadius - tooltipWidth);
            rectTop = (int) (point.spareValue - toolTipDotRadius - tooltipHeight);
            rectRight = (int) (point.offsetValue - toolTipDotRadius);
            rectBottom = (int) (point.spareValue - toolTipDotRadius);
        } else {
            rectLeft = (int) (point.offsetValue + toolTipDotRadius);
            rectTop = (int) (point.spareValue - toolTipDotRadius - tooltipHeight);
            rectRight = (int) (point.offsetValue + toolTipDotRadius + tooltipWidth);
            rectBottom = (int) (point.spareValue - toolTipDotRadius);
        }
        RectF backgroundRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        float radius = dpToPx(4);
        canvas.drawRoundRect(backgroundRect, radius, radius,tooltipBackgroundPaint);
        // 在矩形框中画文字
        String mText =point.dateLabel + " " + point.temperature + "°";
        float textWidth = tooltipTextPaint.measureText(mText);
        // Text is centred in tooltipWidth horizontally and at half tooltipHeight plus
        // tooltipBaselineOffset vertically; text wider than the box spills out on both sides.
        float textX = rectLeft + (tooltipWidth - textWidth) / 2;
        float textY = rectTop + tooltipHeight / 2;
        canvas.drawText(mText, textX, textY + tooltipBaselineOffset, tooltipTextPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // totalHeight is kept in dp and converted here. It is 20 + 192 + 65 = 277 dp with the
        // range shown and 255 dp without.
        int measuredHeight = (int)dpToPx(totalHeight);
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes pointSpacing, so the cached entry positions must be recomputed on
        // the next draw.
        needsLayout = true;
    }

    /**
     * 画温度曲线
     * @param canvas
     */
    private void drawCurve(Canvas canvas) {
        // Besides data, this needs curvePaint, which exists only after setData.
        if (points == null || points.size() == 0) {
            return;
        }

        int size = points.size();
        float startX = getX();
        float startY = getY();

        // 创建渐变填充画笔
        Paint fillPaint = new Paint();
        Path fillPath = new Path();
        fillPath.reset();
        int color = curvePaint.getColor();
        
        // 创建从顶部到底部透明的渐变
        float gradientLeft = startX + leftMargin;
        // The gradient runs from the highTemp row down to one band above bottomY, which is the
        // baseTemp row. Below that, CLAMP keeps the transparent end colour.
        float gradientTop = startY + gridSpacingY + topMargin;
        float gradientBottom = getY() + bottomY - gridSpacingY;
        Shader gradientShader = new LinearGradient(
                gradientLeft, gradientTop,
                gradientLeft, gradientBottom,
                new int[]{Color.parseColor("#45FF74B8"), Color.parseColor("#00FFFFFF")},
                null,
                Shader.TileMode.CLAMP
        );
        fillPaint.setShader(gradientShader);
        
        // before keeps the first entry for closing the fill, while last and current step through
        // the entries pairwise.
        DateEntry before, current = points.get(0);
        DateEntry last = null;
        
        before = this.points.get(0);
        current = this.points.get(0);
        curvePath.reset();
        
        // 从第一个点开始绘制
        fillPath.moveTo(before.offsetValue, before.spareValue);
        curvePath.moveTo(before.offsetValue, before.spareValue);

        for (int i = 1; i < size; i++) {
            last = current;
            current = points.get(i);

            // Each control point keeps its own endpoint's y and sits curveTension of the
            // horizontal gap in from that end. Segments therefore leave and enter points flat and
            // never rise above or dip below their endpoints. Example: x from 100 to 200 gives
            // controls at 130 and 170.
            float controlX1 = last.offsetValue + (current.offsetValue - last.offsetValue) * curveTension;
            float controlY1 = last.spareValue;
            float controlX2 = current.offsetValue - (current.offsetValue - last.offsetValue) * curveTension;
            float controlY2 = current.spareValue;
            curvePath.cubicTo(controlX1, controlY1, controlX2, controlY2, current.offsetValue, current.spareValue);
            fillPath.cubicTo(controlX1, controlY1, controlX2, controlY2, current.offsetValue, current.spareValue);

        }
        // This local shadows the field with the absolute chart bottom. last is null only for a
        // single entry, and then the fill is not closed. The closing cubicTo calls have controls
        // on their endpoints, so they trace straight lines down and back along the bottom.
        float bottomY = getY() + this.bottomY;
        // 添加底部闭合路径，到线条最底部
        if (last != null) {
            // 到最后一个数据点正下方
            fillPath.cubicTo(current.offsetValue, current.spareValue, current.offsetValue, current.spareValue, current.offsetValue, bottomY);
            // 到第一个点正下方
            fillPath.cubicTo(current.offsetValue, bottomY, current.offsetValue, bottomY, before.offsetValue, bottomY);
        }

        // 先绘制渐变填充
        canvas.drawPath(fillPath, fillPaint);
        // 再绘制曲线
        canvas.drawPath(curvePath, curvePaint);

        // Picks the column with the same subtraction, truncation and clamping as drawTooltip, so
        // the touch line and the tooltip stay on the same entry.
        float tX = touchX;
        tX = tX - leftMargin;
        float startX2 = getX();
        float startY2 = getY();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if(pointSpacing == 0){
            return;
        }
        int dragIndex = (int) (tX / pointSpacing);
        if (dragIndex < 0) {
            dragIndex = 0;
        } else {
            if (dragIndex >= points.size()) {
                dragIndex = points.size() - 1;
            }
        }
        // The line spans the chart band, from topMargin to height - bottomMargin.
        canvas.drawLine(pointSpacing * dragIndex + startX2 + leftMargin, getY() + topMargin , pointSpacing * dragIndex +  startX2 + leftMargin, startY2 + height - bottomMargin, touchLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Touches inside the vertical band are consumed for every action, so each move updates
        // touchX and redraws. Touches outside go to View's default handling.
        touchX = event.getX();
        touchY = event.getY();
        if (touchY >= topMargin && touchY <= height - bottomMargin){
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // This runs before onTouchEvent and records the same coordinates.
        touchX = ev.getX();
        touchY = ev.getY();
        if (touchY >= topMargin && touchY <= height - bottomMargin){
            switch (ev.getAction()) {
                // A press inside the band stops the parent from intercepting, so horizontal drags
                // stay with the chart. Up or cancel inside the band hands control back.
                case MotionEvent.ACTION_DOWN:
                    // 按下时，请求父view不拦截触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void drawPlaceholder(Canvas canvas) {
    }
    private float dpToPx(float dp) {
        // The constructor's first conversion fills the cache, since getContext() is available
        // after super.
        if(density == 0.0f){
            density = getContext().getResources().getDisplayMetrics().density;
        }
        return dp * density;
    }

    /**
     * 获取是否显示高低气温范围
     * @return true表示显示，false表示不显示
     */
    public boolean getShowRange() {
        return showRange;
    }

    /**
     * 设置是否显示高低气温范围
     * @param showRange true表示显示，false表示不显示
     */
    public void setShowRange(boolean showRange) {
        // Margins restart from the dp bases before conversion, so repeated calls do not compound.
        // totalHeight is summed while they are still in dp, because onMeasure converts it.
        // Example: false gives 20 + 192 + 43 = 255 dp, which applies from the next measure pass.
        this.showRange = showRange;

        this.topMargin = baseTopMargin;
        this.bottomMargin = this.showRange ? baseBottomMargin : compactBottomMargin;


        this.totalHeight = this.topMargin + this.chartHeight + this.bottomMargin;
        this.bottomMargin = dpToPx(this.bottomMargin);
        this.topMargin = dpToPx(this.topMargin);

    }

    /**
     * 获取是否显示纵向分割线（在x轴上的分格线）
     * @return boolean 是否显示纵向分割线
     */
    public boolean getShowVerticalGrid() {
        return showVerticalGrid;
    }

    /**
     * 设置是否显示纵向分割线（在x轴上的分格线）
     * @param showVerticalGrid 是否显示纵向分割线
     */
    public void setShowVerticalGrid(boolean showVerticalGrid) {
        // Read on the next onDraw, which picks between every column line and only the two edge
        // lines.
        this.showVerticalGrid = showVerticalGrid;
    }

    /**
     * 获取是否显示横向分割线（平行于x轴的横向分隔线）
     * @return boolean 是否显示横向分割线
     */
    public boolean getShowHorizontalGrid() {
        return showHorizontalGrid;
    }

    /**
     * 设置是否显示横向分割线（平行于x轴的横向分隔线）
     * @param showHorizontalGrid 是否显示横向分割线
     */
    public void setShowHorizontalGrid(boolean showHorizontalGrid) {
        // Read on the next onDraw to decide whether the gridRows + 1 horizontal lines are drawn.
        this.showHorizontalGrid = showHorizontalGrid;
    }

    /**
     * 获取是否显示高亮的点
     * @return boolean 是否显示高亮点
     */
    public boolean getShowHighlightDots() {
        return showHighlightDots;
    }

    /**
     * 设置是否显示高亮的点
     * @param showHighlightDots 是否显示高亮点
     */
    public void setShowHighlightDots(boolean showHighlightDots) {
        // Read on the next draw. It controls the high/low dots and whether the tooltip draws its
        // own dot over them.
        this.showHighlightDots = showHighlightDots;
    }
}
