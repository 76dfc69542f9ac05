/*
 * Replaces underline spans in styled text with a span that draws its own text in a reference color
 * over a sine-wave stroke in a leak color. applyToUnderlines swaps each UnderlineSpan for a new
 * instance over the same range. The platform then calls getSize, which caches the text width, and
 * draw uses that width to size the wave before painting the text.
 */
package com.oblatia.monitor.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;
import android.text.style.UnderlineSpan;

import com.oblatia.monitor.R;

public class SquigglyUnderlineSpan extends ReplacementSpan {
    /**
     * Text width from the latest getSize call; draw reads it, so draw assumes getSize has already
     * run for the same range.
     */
    private int measuredWidth;
    /** 波浪线路径 */
    private final Path wavePath;
    /** 波浪线画笔 */
    private final Paint strokePaint;
    /** 画波浪线的基础高度 */
    private final float waveBaseline;
    /** 波浪线画笔线宽的一半 */
    private final float halfStrokeWidth;

    private final int referenceColor;
    /**
     * 波浪线的最高点范围
     */
    private final float amplitude;
    /**
     * 波浪线的密度
     */
    private final float period;

    public static void applyToUnderlines(SpannableStringBuilder stringBuilder, Resources resources) {
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration; each range gets its own instance because measuredWidth is per-instance state.
        UnderlineSpan[] underlineSpans = stringBuilder.getSpans(0, stringBuilder.length(),
                UnderlineSpan.class);
        for (UnderlineSpan underlineSpan : underlineSpans) {
            int start = stringBuilder.getSpanStart(underlineSpan);
            int end = stringBuilder.getSpanEnd(underlineSpan);
            stringBuilder.removeSpan(underlineSpan);
            stringBuilder.setSpan(new SquigglyUnderlineSpan(resources), start, end, 0);
        }
    }

    SquigglyUnderlineSpan(Resources resources) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(resources.getColor(R.color.monitor_leak));

        float strokeWidth = resources.getDimensionPixelSize(R.dimen.monitor_squiggly_span_stroke_width);
        strokePaint.setStrokeWidth(strokeWidth);
        halfStrokeWidth = strokeWidth / 2.0f;

        amplitude = resources.getDimensionPixelSize(R.dimen.monitor_squiggly_span_amplitude);
        period = resources.getDimensionPixelSize(R.dimen.monitor_squiggly_span_period_degrees);

        wavePath = new Path();

        // 波浪线中心距底部的偏移：振幅加半个线宽
        waveBaseline = (amplitude * 2.0f + strokeWidth) / 2.0f;
        referenceColor = resources.getColor(R.color.monitor_reference);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // The font metrics are left untouched, so the line height stays what the paint gives; only
        // the width is reported.
        measuredWidth = (int)paint.measureText(text, start, end);
        return measuredWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        // The path is inset by half the stroke width at each end so the stroke stays within the
        // measured text width.
        buildWavePath(wavePath, x + halfStrokeWidth,
                x + measuredWidth - halfStrokeWidth, bottom - waveBaseline, amplitude, period);
        canvas.drawPath(wavePath, strokePaint);
        paint.setColor(referenceColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    private static void buildWavePath(Path path, float startX, float endX, float waveYStart,
                                      float amplitude, float period) {
        path.reset();
        path.moveTo(startX, waveYStart);
        // Gives one full wave every period pixels: with period 20, angularFreq is about 0.314, so
        // y repeats every 20 px; the sine also carries a constant phase offset.
        float angularFreq = (float) (2.0f * Math.PI / period);
        // Adds one segment per pixel from 0 to the width inclusive; if endX is below startX the
        // loop never runs and the path holds only its start point.
        for (float i = 0; i <= endX - startX; i += 1f) {
            path.lineTo(startX + i, (float) (amplitude * Math.sin(angularFreq * i + 40) + waveYStart));
        }
    }
}
