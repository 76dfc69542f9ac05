/*
 * Renders two smoothed curves into an off-screen bitmap, one through daily highs and one through
 * daily lows, with one column per DualTrendPoint. renderChart rebuilds the paints, lays the points
 * out in pixels, sizes the bitmap and converts the label margins. It then draws both curves before
 * the dots and labels. The vertical scale runs from the highest high to the lowest low. The low
 * curve is shifted down by an extra lowCurveGap, so the two lines stay apart even where a high
 * equals its low. Intermediate results live in fields, so the steps must run in this order.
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

public class TrendChartRenderer {


    /**
     * Name under which the rendered bitmap is written into the app cache directory when
     * saveToCache is set.
     */
    public static String cacheFileName = "quavolix_weather";
    //一屏显示的列数
    private int columnCount = 6;
    //总共显示的列
    private int visibleDays = 15;
    /**
     * Applied to both line paints as a pixel width; setLineWidth converts its dp argument before
     * storing it here.
     */
    private float lineWidth = 10;//线宽
    private float dotStrokeWidth = 2;
    private boolean saveToCache = false;
    private int topMargin = 20;
    private int bottomMargin = 20;
    /**
     * Vertical dp per degree, shared by both curves: at 4.3, a 20-degree span takes 86 dp.
     */
    private float degreeScale = 4.3f;
    private int lowTextSize = 13;
    private int highTextSize = 13;
    private int backgroundColor = Color.WHITE;
    /**
     * maxTemp and minTemp are reset in layoutPoints, so each renderChart call uses only the
     * extremes of its own point list.
     */
    private int maxTemp = Integer.MIN_VALUE;
    private int minTemp = Integer.MAX_VALUE;
    /**
     * Width of one column in dp, set in layoutPoints to the screen width in dp divided by
     * columnCount. For example, 360 dp with 6 columns gives 60 dp per column.
     */
    private float columnWidth = 0;
    private float columnHalfWidth = 0;

    private ArrayList<DualTrendPoint> points = null;
    private Bitmap bitmap = null;
    private Context context = null;

    private Paint lowLinePaint = null;
    private Paint highLinePaint = null;
    private Paint highDotPaint = null;
    private Paint dotPaint = null;
    private Paint lowDotPaint = null;
    private Paint dotBorderPaint = null;
    private Paint highTextPaint = null;
    private Paint lowTextPaint = null;
    /**
     * Assigning these public fields directly takes effect at the next render, when initPaints
     * copies them into the line paints.
     */
    public int highLineColor = Color.parseColor("#FFBE80");
    public int lowLineColor = Color.parseColor("#80C6FF");
    private Path lowPath = new Path();
    private Path highPath = new Path();

    /**
     * Fraction of the horizontal gap between neighbouring points used to place the Bézier control
     * points in drawCurvePaths.
     */
    private float curveTension = 0.3f;
    /**
     * Gap in dp between a high dot and the centre of its label; createBitmapCanvas copies it into
     * highLabelOffset in pixels for drawLabels.
     */
    private int highLabelMargin = 10;
    private int highLabelOffset = 10;

    /**
     * Gap in dp between a low dot and the centre of its label below it; createBitmapCanvas copies
     * it into lowLabelOffset in pixels.
     */
    private int lowLabelMargin = 10;
    private int lowLabelOffset = 10;

    private int lowTextHeight = 0;
    private int highTextHeight = 0;
    private float highBaselineOffset = 0;
    private float lowBaselineOffset = 0;

    /**
     * Extra dp by which the whole low curve is shifted downward; layoutPoints applies it and
     * createBitmapCanvas reserves room for it in the height.
     */
    private int lowCurveGap = 10;
    private int lowCurveGapPx = 10;

    private Paint.FontMetricsInt highFontMetrics = null;
    private Paint.FontMetricsInt lowFontMetrics = null;
    /**
     * Added to a target y to centre text vertically on it: with ascent -30 and descent 8 it is 38
     * / 2 - 8 = 11 px.
     */
    private float highTextOffset = 0;
    private float lowTextOffset = 0;


    /**
     * Takes the application context needed by every dp conversion and builds the paints once, so
     * the colour and width setters work before the first render.
     */
    public TrendChartRenderer() {
        context = AppContext.getContext();
        initPaints();
    }

    /**
     * Creates fresh paints from the current colour, width and text-size fields and measures both
     * label fonts; it runs on every render, so changed text sizes apply then.
     */
    private void initPaints() {
        lowLinePaint = new Paint();
        highLinePaint = new Paint();

        highDotPaint = new Paint();
        lowDotPaint = new Paint();
        dotPaint = new Paint();
        dotBorderPaint = new Paint();

        highTextPaint = new Paint();
        lowTextPaint = new Paint();

        highLinePaint.setColor(highLineColor);
        highLinePaint.setAntiAlias(true);
        highLinePaint.setDither(true);
        highLinePaint.setStyle(Paint.Style.STROKE);
        highLinePaint.setStrokeWidth(lineWidth);

        lowLinePaint.setColor(lowLineColor);
        lowLinePaint.setDither(true);
        lowLinePaint.setAntiAlias(true);
        lowLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint.setStrokeWidth(lineWidth);

        highDotPaint.setColor(Color.WHITE);
        highDotPaint.setDither(true);
        highDotPaint.setAntiAlias(true);
        highDotPaint.setStyle(Paint.Style.FILL);
        highDotPaint.setStrokeWidth(dotStrokeWidth);


        dotPaint.setColor(Color.WHITE);
        dotPaint.setDither(true);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(dotStrokeWidth);


        lowDotPaint.setColor(Color.WHITE);
        lowDotPaint.setDither(true);
        lowDotPaint.setAntiAlias(true);
        lowDotPaint.setStyle(Paint.Style.FILL);
        lowDotPaint.setStrokeWidth(dotStrokeWidth);


        dotBorderPaint.setColor(Color.WHITE);
        dotBorderPaint.setDither(true);
        dotBorderPaint.setAntiAlias(true);
        dotBorderPaint.setStyle(Paint.Style.FILL);
        dotBorderPaint.setStrokeWidth(dotStrokeWidth);


        // Text sizes are given in dp and converted here, so the font metrics read below are pixel
        // values.
        highTextPaint.setTextSize(dpToPx(highTextSize));
        highTextPaint.setDither(true);
        highTextPaint.setAntiAlias(true);

        lowTextPaint.setTextSize(dpToPx(lowTextSize));
        lowTextPaint.setDither(true);
        lowTextPaint.setAntiAlias(true);

        highFontMetrics = new Paint.FontMetricsInt();
        highTextPaint.getFontMetricsInt(highFontMetrics);
        highTextHeight = highFontMetrics.bottom - highFontMetrics.top;
        highBaselineOffset = highTextHeight / 2f;
        // Stored in dp so it can be added to the dp layout sums in layoutPoints and
        // createBitmapCanvas.
        highTextHeight = DensityUtil.px2dip(context,highTextHeight);

        lowFontMetrics = new Paint.FontMetricsInt();
        lowTextPaint.getFontMetricsInt(lowFontMetrics);
        lowTextHeight = lowFontMetrics.bottom - lowFontMetrics.top;
        lowBaselineOffset = lowTextHeight / 2f;
        lowTextHeight = DensityUtil.px2dip(context,lowTextHeight);

        highTextOffset = (highFontMetrics.descent - highFontMetrics.ascent) * 1.0f / 2 - highFontMetrics.descent;//居中文字基线偏差
        lowTextOffset = (lowFontMetrics.descent - lowFontMetrics.ascent) * 1.0f / 2 - lowFontMetrics.descent;//居中文字基线偏差
    }

    /**
     * Returns null for a null or empty list; otherwise it returns a new bitmap. The pixel fields
     * of each DualTrendPoint in the list are overwritten along the way.
     */
    public Bitmap renderChart(ArrayList<DualTrendPoint> points) {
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

        // Curves are drawn first so the dots and labels painted afterwards lie on top of them.
        drawCurvePaths(canvas);

        drawLabels(canvas);

    }

    private void drawLabels(Canvas canvas) {
        int pointCount = points.size();
        for (int i = 0; i < pointCount; i++) {
            DualTrendPoint point = points.get(i);
            highDotPaint.setColor(point.highDotColor);
            lowDotPaint.setColor(point.lowDotColor);

            // dotRadius is in dp and converted per point, so each point can carry its own dot
            // size.
            canvas.drawCircle(point.highX, point.highY, dpToPx(point.dotRadius), highDotPaint);
            canvas.drawCircle(point.lowX, point.lowY, dpToPx(point.dotRadius), lowDotPaint);

            highTextPaint.setColor(point.highTextColor);
            lowTextPaint.setColor(point.lowTextColor);

            String highText = point.highTemp + "";
            String lowText = point.lowTemp + "";

            String highTempText = point.highTemp + "°";
            String lowTempText = point.lowTemp + "°";

            // Widths are measured on the digits alone, so the digits rather than the whole text
            // with its degree sign are centred over each dot.
            float highTextWidth = highTextPaint.measureText(highText, 0, highText.length());
            float lowTextWidth = lowTextPaint.measureText(lowText, 0, lowText.length());

            // The low label uses lowTextOffset as its baseline correction.
            canvas.drawText(highTempText, point.highX - highTextWidth / 2, point.highY - highLabelOffset + highTextOffset, highTextPaint);
            // The low label is centred lowLabelMargin below its dot, mirroring the high label,
            // which is centred highLabelMargin above its own dot.
            canvas.drawText(lowTempText, point.lowX - lowTextWidth / 2, point.lowY + lowTextOffset + lowLabelOffset, lowTextPaint);
        }
    }

    private void drawCurvePaths(Canvas canvas) {
        int length = points.size();
        // renderChart rejects empty lists, so index 0 exists; with a single point each path holds
        // only a moveTo.
        DualTrendPoint startPoint = points.get(0);//起始点
        highPath.reset();
        lowPath.reset();

        lowPath.moveTo(startPoint.lowX, startPoint.lowY);
        highPath.moveTo(startPoint.highX, startPoint.highY);

        for (int i = 1; i < length; i++) {
            DualTrendPoint endPoint = points.get(i);

            // One horizontal gap serves both curves, because highX and lowX come from the same
            // column formula.
            float dx = (endPoint.highX - startPoint.highX);

            // The control points lie 30% of the gap inward, level with the start and with the end,
            // so the curve passes each dot horizontally. For dots at x 100 and 200, the controls
            // sit at x 130 and 170.
            highPath.cubicTo(startPoint.highX + curveTension * dx, startPoint.highY, endPoint.highX - curveTension * dx, endPoint.highY, endPoint.highX, endPoint.highY);
            lowPath.cubicTo(startPoint.lowX + curveTension * dx, startPoint.lowY, endPoint.lowX - curveTension * dx, endPoint.lowY, endPoint.highX, endPoint.lowY);
            startPoint = endPoint;

        }
        // The high curve is stroked first, so where the two curves overlap, the low curve is on
        // top.
        canvas.drawPath(highPath, highLinePaint);
        canvas.drawPath(lowPath, lowLinePaint);
    }

    /**
     * 画线
     */
    private void drawSegments(Canvas canvas) {
        int length = points.size();
        for (int i = 0; i < length; i++) {
            // Each point is paired with the next one; the last point has no successor, so n points
            // give n - 1 straight segments.
            int index = i + 1;
            if (index < length) {
                drawSegment(canvas, i, points.get(i), points.get(index));
            }
        }
    }

    private int dpToPx(float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    private void layoutPoints(ArrayList<DualTrendPoint> points) {
        this.points = points;
        // Screen width is converted to dp before dividing, and dpToPx converts each result back,
        // so the layout arithmetic stays in dp.
        columnWidth = DensityUtil.px2dip(context,DensityUtil.getScreenWidth(context)) * 1.0f / columnCount;
        columnHalfWidth = columnWidth / 2;
        maxTemp = Integer.MIN_VALUE;
        minTemp = Integer.MAX_VALUE;
        // The range spans the highest high and the lowest low, so both curves fit one shared
        // scale.
        for (DualTrendPoint point : points) {
            if (maxTemp < point.highTemp) {
                maxTemp = point.highTemp;
            }
            if (minTemp > point.lowTemp) {
                minTemp = point.lowTemp;
            }
        }

        // dp y of the highest high, leaving topMargin, highLabelMargin and a label height above it
        // for its label.
        float highY = topMargin + highLabelMargin + highTextHeight;
        int length = this.points.size();
        for (int i = 0; i < length; i++) {
            DualTrendPoint point = this.points.get(i);
            point.highX = dpToPx(i * columnWidth + columnHalfWidth);
            // A high 3 degrees below maxTemp lands 3 × 4.3 = 12.9 dp below highY.
            point.highY = dpToPx((maxTemp - point.highTemp) * degreeScale + highY);

            point.lowX = dpToPx(i * columnWidth + columnHalfWidth);
            // Lows use the same scale, measured from maxTemp, plus lowCurveGap. With maxTemp 23, a
            // low of 3 sits 20 × 4.3 + 10 = 96 dp below highY.
            point.lowY = dpToPx((maxTemp - point.lowTemp) * degreeScale + highY + lowCurveGap);
        }

        // Setting visibleDays to the point count makes the bitmap exactly one column per point,
        // overriding any earlier setVisibleDays value.
        setVisibleDays(length);
    }

    @NonNull
    private Canvas createBitmapCanvas() {
        int width = (int) (columnWidth * visibleDays);
        // Height in dp stacks the margins, the high label band, the curve gap, the low label band
        // and the temperature span. With the defaults, both label heights at 15 and a span from 3
        // to 23, it is 20 + 20 + (10 + 15 + 10 + 15) + 10 + 86 = 186.
        int height = topMargin + bottomMargin + (0 + highLabelMargin + highTextHeight + lowCurveGap + lowTextHeight) + lowLabelMargin + (int) ((maxTemp - minTemp) * degreeScale);
        // Pixel offsets are set here, so drawLabels must run after this method.
        lowLabelOffset = dpToPx(lowLabelMargin);
        highLabelOffset = dpToPx(highLabelMargin);
        lowCurveGapPx = dpToPx(lowCurveGap);
        height = DensityUtil.dip2px(context,height);
        // Both dimensions are converted from dp to pixels; ARGB_4444 stores two bytes per pixel.
        bitmap = Bitmap.createBitmap(DensityUtil.dip2px(context,width), height, Bitmap.Config.ARGB_4444);
        bitmap.eraseColor(backgroundColor);
        return new Canvas(bitmap);
    }

    private void drawSegment(Canvas canvas, int which, DualTrendPoint startPoint, DualTrendPoint endPoint) {
        canvas.drawLine(startPoint.highX, startPoint.highY, endPoint.highX, endPoint.highY, highLinePaint);
        canvas.drawLine(startPoint.lowX, startPoint.lowY, endPoint.lowX, endPoint.lowY, lowLinePaint);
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
     * Takes dp: both strokes change immediately, and the pixel value is kept for the paint rebuild
     * at the next render.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        this.lineWidth = DensityUtil.dip2px(context, lineWidth);
        lowLinePaint.setStrokeWidth(this.lineWidth);
        highLinePaint.setStrokeWidth(this.lineWidth);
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
     * Margins and scale are read only inside renderChart, so changes show at the next render.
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

    public int getLowTextSize() {
        return lowTextSize;
    }

    /**
     * Applied at the next renderChart, when initPaints rebuilds lowTextPaint with this size.
     */
    public void setLowTextSize(int lowTextSize) {
        this.lowTextSize = lowTextSize;
    }

    public int getHighTextSize() {
        return highTextSize;
    }

    public void setHighTextSize(int highTextSize) {
        this.highTextSize = highTextSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getHighLineColor() {
        return highLineColor;
    }

    /**
     * Updating the field as well as the paint keeps the colour after initPaints rebuilds the
     * paints at the next render.
     */
    public void setHighLineColor(int highLineColor) {
        this.highLineColor = highLineColor;
        highLinePaint.setColor(highLineColor);
    }

    public int getLowLineColor() {
        return lowLineColor;
    }

    public void setLowLineColor(int lowLineColor) {
        this.lowLineColor = lowLineColor;
        lowLinePaint.setColor(lowLineColor);
    }

    public int getHighLabelMargin() {
        return highLabelMargin;
    }

    public void setHighLabelMargin(int highLabelMargin) {
        this.highLabelMargin = highLabelMargin;
    }

    public int getLowLabelMargin() {
        return lowLabelMargin;
    }

    public void setLowLabelMargin(int lowLabelMargin) {
        this.lowLabelMargin = lowLabelMargin;
    }

    public int getLowCurveGap() {
        return lowCurveGap;
    }

    /**
     * Takes effect at the next render, shifting the low curve down and enlarging the bitmap by the
     * same dp.
     */
    public void setLowCurveGap(int lowCurveGap) {
        this.lowCurveGap = lowCurveGap;
    }
}
