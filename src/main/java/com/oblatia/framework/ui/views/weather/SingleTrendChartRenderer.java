/*
 * Renders one smoothed temperature curve into an off-screen bitmap, with one column per TrendPoint
 * and a dot and degree label at each point. renderChart runs a fixed sequence. initPaints rebuilds
 * the paints from the current fields. layoutPoints finds the temperature extremes and writes pixel
 * x and y into each point. createBitmapCanvas sizes the bitmap and converts the label gap to
 * pixels. drawChart paints the curve, then the dots and labels. Each step reads fields the
 * previous one set, so they must run in this order.
 */
package com.oblatia.framework.ui.views.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.FileUtils;

import java.util.ArrayList;

/**
 * 绘制单曲线
 */
public class SingleTrendChartRenderer {


    /**
     * Name under which the rendered bitmap is written into the app cache directory when
     * saveToCache is set.
     */
    public static String cacheFileName = "quavolix_weather";
    //一屏显示的列数
    private int columnCount = 6;
    //总共显示的列
    private int visibleDays = 24;
    /**
     * Applied to linePaint as a pixel width; setLineWidth converts its dp argument before storing
     * it here.
     */
    private float lineWidth = 10;//线宽
    private float dotStrokeWidth = 2;
    private boolean saveToCache = false;
    private int topMargin = 20;
    private int bottomMargin = 20;
    /**
     * Vertical dp per degree: at the default 4.3, two points 5 degrees apart are drawn 21.5 dp
     * apart.
     */
    private float degreeScale = 4.3f;
    private int spareTextSize = 13;
    private int labelTextSize = 13;
    private int backgroundColor = Color.WHITE;
    /**
     * These extremes are reset and recomputed from each point list at layout time.
     */
    private int maxTemp = Integer.MIN_VALUE;
    private int minTemp = Integer.MAX_VALUE;
    /**
     * Width of one column in dp, set in layoutPoints to the screen width in dp divided by
     * columnCount. For example, a 360 dp screen with 6 columns gives 60 dp columns and dot centres
     * at 30, 90 and 150 dp.
     */
    private float columnWidth = 0;
    private float columnHalfWidth = 0;

    private ArrayList<TrendPoint> points = null;
    private Bitmap bitmap = null;
    private Context context = null;

    private Paint linePaint = null;
    private Paint dotPaint = null;
    private Paint highlightPaint = null;
    private Paint textPaint = null;
    public int lineColor = Color.parseColor("#8FFFFFFF");
    private Path linePath = new Path();
    private Path curvePath = new Path();

    /**
     * Fraction of the horizontal gap between neighbouring points used to place the Bézier control
     * points in drawCurvePath.
     */
    private float curveTension = 0.3f;
    /**
     * Gap in dp between a dot and the centre of its label; layoutPoints reserves it above the
     * warmest dot, and createBitmapCanvas converts it into labelOffset in pixels.
     */
    private int labelGap = 10;
    private int labelOffset = 10; // 表示天气预报标签与对应圆点的距离

    private int bottomPadding = 10;
    private int bottomPaddingPx = 10;

    private int bottomTextHeight = 0;
    /**
     * Label line height, measured in pixels in initPaints and then stored in dp so it can be added
     * to the dp layout sums.
     */
    private int topTextHeight = 0;
    private float textBaseline = 0;
    private float halfTextHeight = 0;

    private int bottomLabelOffset = 10;
    private int bottomLabelOffsetPx = 10;

    private Paint.FontMetricsInt fontMetrics = null;
    /**
     * Added to a target y so the drawn text is vertically centred on it: with ascent -30 and
     * descent 8 it is 38 / 2 - 8 = 11, so the baseline sits 11 px below the centre line.
     */
    private float baselineOffset = 0;


    /**
     * Takes the application context, which every dp conversion needs, and builds the paints once
     * so setters that touch linePaint work before the first render.
     */
    public SingleTrendChartRenderer() {
        context = AppContext.getContext();
        initPaints();
    }

    /**
     * Creates fresh paints from the current colour, width and text-size fields and measures the
     * label font; it runs again on every render, so a changed text size takes effect then.
     */
    private void initPaints() {
        linePaint = new Paint();
        dotPaint = new Paint();
        highlightPaint = new Paint();
        textPaint = new Paint();

        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        dotPaint.setColor(lineColor);
        dotPaint.setDither(true);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(dotStrokeWidth);

        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setDither(true);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeWidth(dotStrokeWidth);

        // Text size is given in dp and converted here, so the font metrics read below are pixel
        // values.
        textPaint.setTextSize(dpToPx(labelTextSize));
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        fontMetrics = new Paint.FontMetricsInt();
        textPaint.getFontMetricsInt(fontMetrics);
        topTextHeight = fontMetrics.bottom - fontMetrics.top;
        textBaseline = topTextHeight / 2f;
        topTextHeight = DensityUtil.px2dip(context,topTextHeight);

        halfTextHeight = bottomTextHeight / 2f;
        bottomTextHeight = DensityUtil.px2dip(context,bottomTextHeight);

        baselineOffset = 1.0f * (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;//居中文字基线偏差
    }

    /**
     * Returns null for a null or empty list; otherwise it returns a new bitmap with one column per
     * point. The TrendPoint objects in the list are modified, because their x and y are
     * overwritten.
     */
    public Bitmap renderChart(ArrayList<TrendPoint> points) {
        if (points == null || points.size() == 0) {
            return null;
        }

        initPaints();

        layoutPoints(points);

        Canvas canvas = createBitmapCanvas();

        drawChart(canvas);

        // The save runs only when requested, and any exception from it is caught so the bitmap is
        // still returned.
        if (saveToCache) {
            try {
                FileUtils.saveBitmap(context, context.getCacheDir().getAbsolutePath(),cacheFileName , bitmap);
            } catch (Exception ex) {

            }
        }
        return bitmap;

    }

    private void drawChart(Canvas canvas) {

        // The curve is drawn first so the dots and labels painted afterwards lie on top of it.
        drawCurvePath(canvas);

        drawLabels(canvas);

    }

    private void drawLabels(Canvas canvas) {
        int pointCount = points.size();
        for (int i = 0; i < pointCount; i++) {
            TrendPoint point = points.get(i);
            dotPaint.setColor(point.dotColor);

            // dotRadius is in dp and converted per point, so each TrendPoint can carry its own dot
            // size.
            canvas.drawCircle(point.x, point.y, dpToPx(point.dotRadius), dotPaint);

            textPaint.setColor(point.textColor);

            // 温度标签
            String text = point.temp + "";
            String tempText = point.temp + "°";
            // Width is measured on the digits alone, so the digits rather than the whole text with
            // its degree sign are centred over the dot.
            float highTextWidth = textPaint.measureText(text, 0, text.length());
            // labelOffset is already in pixels here because createBitmapCanvas converted labelGap;
            // together with baselineOffset this centres the text labelGap above the dot.
            canvas.drawText(tempText, point.x - highTextWidth / 2, point.y - labelOffset + baselineOffset, textPaint);
        }
    }

    private void drawCurvePath(Canvas canvas) {
        int length = points.size();
        // renderChart rejects empty lists, so index 0 exists; with a single point the path holds
        // only a moveTo and no line is stroked.
        TrendPoint startPoint = points.get(0);//起始点
        curvePath.reset();

        curvePath.moveTo(startPoint.x, startPoint.y);

        for (int i = 1; i < length; i++) {
            TrendPoint endPoint = points.get(i);

            float dx = (endPoint.x - startPoint.x);
            // Each segment is a cubic Bézier whose first control point is level with the start and
            // whose second is level with the end, each 30% of the horizontal gap inward, so the
            // curve leaves and enters every dot horizontally. For dots at x 100 and 200, the
            // control points sit at x 130 and 170.
            curvePath.cubicTo(startPoint.x + curveTension * dx, startPoint.y, endPoint.x - curveTension * dx, endPoint.y, endPoint.x, endPoint.y);
            startPoint = endPoint;

        }
        canvas.drawPath(curvePath, linePaint);
    }

    private int dpToPx(float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    private void layoutPoints(ArrayList<TrendPoint> points) {
        this.points = points;
        // Screen width is converted to dp before dividing, and dpToPx turns each result back into
        // pixels, so the layout arithmetic stays in dp.
        columnWidth = DensityUtil.px2dip(context,DensityUtil.getScreenWidth(context)) * 1.0f / columnCount;
        columnHalfWidth = columnWidth / 2;
        maxTemp = Integer.MIN_VALUE;
        minTemp = Integer.MAX_VALUE;
        for (TrendPoint point : points) {
            if (maxTemp < point.temp) {
                maxTemp = point.temp;
            }
            if (minTemp > point.temp) {
                minTemp = point.temp;
            }
        }

        // highY is the dp y of the warmest dot, leaving topMargin, labelGap and a label height
        // above it. A point 5 degrees colder than maxTemp lands 5 × 4.3 = 21.5 dp lower.
        float highY = topMargin + labelGap + topTextHeight;
        int length = this.points.size();
        for (int i = 0; i < length; i++) {
            TrendPoint point = this.points.get(i);
            point.x = dpToPx(i * columnWidth + columnHalfWidth);
            point.y = dpToPx((maxTemp - point.temp) * degreeScale + highY);

        }

        // Setting visibleDays to the point count makes createBitmapCanvas size the bitmap to
        // exactly one column per point, overriding any earlier setVisibleDays value.
        setVisibleDays(length);
    }

    @NonNull
    private Canvas createBitmapCanvas() {
        int width = (int) (columnWidth * visibleDays);

        // 温差至少按1度计算
        int tempRangeAmplitude = maxTemp - minTemp;
        tempRangeAmplitude = tempRangeAmplitude <= 0 ? 1 : tempRangeAmplitude;

        // Height in dp. With the defaults, topTextHeight 15, bottomTextHeight 0 and an 8-degree
        // range, it is 20 + 20 + 10 + (10 + 15 + 0 + 10) + 34 = 119. The last term is 8 × 4.3
        // truncated.
        int height = topMargin + bottomMargin + bottomPadding +
                (labelGap + topTextHeight + bottomTextHeight + bottomLabelOffset) +
                (int) (tempRangeAmplitude * degreeScale);

        bottomPaddingPx = dpToPx(bottomPadding);
        // Pixel offsets are set here, so drawLabels must run after this method.
        labelOffset = dpToPx(labelGap);

        bottomLabelOffsetPx = dpToPx(bottomLabelOffset);

        height = DensityUtil.dip2px(context,height);
        // Both dimensions are converted from dp to pixels; ARGB_4444 stores two bytes per pixel.
        bitmap = Bitmap.createBitmap(DensityUtil.dip2px(context,width), height, Bitmap.Config.ARGB_4444);
        bitmap.eraseColor(backgroundColor);
        return new Canvas(bitmap);
    }

    private void drawSegment(Canvas canvas, int which, TrendPoint startPoint, TrendPoint endPoint) {
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getVisibleDays() {
        return visibleDays;
    }

    public void setVisibleDays(int visibleDays) {
        this.visibleDays = visibleDays;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Takes dp: the stroke changes immediately, and the pixel value is kept for the paint rebuild
     * at the next render.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        this.lineWidth = DensityUtil.dip2px(context, lineWidth);
        linePaint.setStrokeWidth(this.lineWidth);
    }

    public boolean isSaveToCache() {
        return saveToCache;
    }

    public void setSaveToCache(boolean saveToCache) {
        this.saveToCache = saveToCache;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * Margins, scale, gaps and padding are read only inside renderChart, so changes show at the
     * next render.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public float getDegreeScale() {
        return degreeScale;
    }

    public void setDegreeScale(float degreeScale) {
        this.degreeScale = degreeScale;
    }

    public int getColumnCountSpare() {
        return spareTextSize;
    }

    public void setSpareTextSize(int spareTextSize) {
        this.spareTextSize = spareTextSize;
    }

    public int getLabelTextSize() {
        return labelTextSize;
    }

    /**
     * Applied at the next renderChart, when initPaints rebuilds textPaint with this size.
     */
    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * Updating the field as well as the paint keeps the colour after initPaints rebuilds linePaint
     * at the next render.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
    }

    public int getLabelGap() {
        return labelGap;
    }

    public void setLabelGap(int labelGap) {
        this.labelGap = labelGap;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public int getBottomLabelOffset() {
        return bottomLabelOffset;
    }

    public void setBottomLabelOffset(int bottomLabelOffset) {
        this.bottomLabelOffset = bottomLabelOffset;
    }
}
