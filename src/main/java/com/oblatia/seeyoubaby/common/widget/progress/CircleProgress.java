/*
 * Draws a filled circle as a fill gauge: the finished color fills a circular segment rising from
 * the bottom whose height is progress/max of the view height, and the unfinished color fills the
 * rest, with prefix, progress number and suffix drawn centered on top. Attributes are read in the
 * constructor. Every setter stores its value and calls invalidate, which rebuilds the paints
 * before requesting a redraw, and onDraw derives the segment angle from the current progress.
 * Colors, text size, max, progress and affixes survive recreation through a Bundle.
 */
package com.oblatia.seeyoubaby.common.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.seeyoubaby.common.R;

/**
 * 自定义弧型progress
 */
public class CircleProgress extends View {


    /**
     * 当前进度
     */
    private int progress = 0;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 进度条文字大小
     */
    private float textSize;
    /**
     * 进度条文字颜色
     */
    private int textColor;
    /**
     * 进度环已完成区域颜色
     */
    private int finishedStrokeColor;
    /**
     * 进度环未完成区域颜色
     */
    private int unfinishedStrokeColor;
    private String prefix = "";
    private String suffix = "%";
    /**
     * 进度环已完成及未完成区域共用的绘制对象
     */
    private Paint arcPaint;
    /**
     * 进度条文字绘制对象
     */
    private Paint textPaint;
    /**
     * Oval bounds for both arcs, set in onMeasure to the measured width and height, so the circle
     * is round only when the view is square.
     */
    private RectF rectF = new RectF();

    private final int defaultFinishedStrokeColor = Color.rgb(66, 145, 241);
    private final int defaultUnfinishedStrokeColor = Color.rgb(204, 204, 204);
    private final int defaultTextColor = Color.WHITE;
    private final int defaultMax = 100;
    private final float defaultTextSize;
    /**
     * 100dp, returned as both the suggested minimum width and height.
     */
    private final int minimumSize;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Created before readAttributes because setMax and setProgress there call invalidate,
        // whose initPaints call sets anti-aliasing on this paint.
        arcPaint = new Paint();
        defaultTextSize = DensityUtils.spToPx(getResources(), 18.0F);
        minimumSize = (int) DensityUtils.dpToPx(getResources(), 100.0F);

        // Reads the CircleProgress styleable from the XML attributes and defStyle; the array is
        // recycled right after readAttributes copies what it needs.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgress, defStyle, 0);

        readAttributes(attributes);
        attributes.recycle();

        initPaints();
    }

    protected void readAttributes(TypedArray attributes) {
        finishedStrokeColor = attributes.getColor(R.styleable.CircleProgress_circle_finished_color, defaultFinishedStrokeColor);
        unfinishedStrokeColor = attributes.getColor(R.styleable.CircleProgress_circle_unfinished_color, defaultUnfinishedStrokeColor);

        // Colors and text size are read before setMax, because the invalidate in setMax runs
        // initPaints, which builds the text paint from textColor and textSize.
        textColor = attributes.getColor(R.styleable.CircleProgress_circle_text_color, defaultTextColor);
        textSize = attributes.getDimension(R.styleable.CircleProgress_circle_text_size, defaultTextSize);
        // Max is set before progress so that setProgress wraps against the XML max rather than the
        // initial zero; setMax ignores a non-positive max.
        setMax(attributes.getInt(R.styleable.CircleProgress_circle_max, defaultMax));
        setProgress(attributes.getInt(R.styleable.CircleProgress_circle_progress, 0));

        // Prefix and suffix keep their defaults, empty and "%", unless the attribute is present.
        if (attributes.getString(R.styleable.CircleProgress_circle_prefix_text) != null) {
            setPrefix(attributes.getString(R.styleable.CircleProgress_circle_prefix_text));
        }
        if (attributes.getString(R.styleable.CircleProgress_circle_suffix_text) != null) {
            setSuffix(attributes.getString(R.styleable.CircleProgress_circle_suffix_text));
        }
    }

    protected void initPaints() {
        // A new TextPaint is built on every call so text color and size changes from the setters
        // take effect; arc colors are set per arc in onDraw instead.
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);


        //弧线的画笔
        arcPaint.setAntiAlias(true);
    }

    @Override
    public void invalidate() {
        // Paints are refreshed before each redraw request; this runs for every setter, including
        // those called during construction.
        initPaints();
        super.invalidate();
    }

    /**
     * @return The current progress.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets the current progress to the specified value.
     *
     * @param progress The new progress.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Values above max wrap by remainder: with max 100, 250 becomes 50, while exactly 100 is
        // kept as full.
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    /**
     * @return The max progress.
     */
    public int getMax() {
        return max;
    }

    /**
     * Sets the max progress.
     *
     * @param max The max progress.
     */
    public void setMax(int max) {
        // Zero or negative values are ignored and the previous max is kept, which keeps the
        // divisions in onDraw and getProgressFraction off zero once a positive max has been set.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * @return The text size in pixels.
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * Sets the text size in pixels.
     *
     * @param textSize The text size in pixels.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    /**
     * @return The text color.
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets the text color.
     *
     * @param textColor The new text color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * @return The color of the finished stroke.
     */
    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    /**
     * Sets the color of the finished stroke.
     *
     * @param finishedStrokeColor The color of the finished stroke.
     */
    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    /**
     * @return The color of the unfinished stroke.
     */
    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    /**
     * Sets the color of the unfinished stroke.
     *
     * @param unfinishedStrokeColor The color of the unfinished stroke.
     */
    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    /**
     * @return The prefix.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Sets the prefix.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
        invalidate();
    }

    /**
     * @return The suffix
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * Sets the suffix.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
        invalidate();
    }

    /**
     * @return Returns the displayed text.
     */
    public String getDisplayText() {
        // With the default affixes and progress 42 this gives "42%".
        return getPrefix() + getProgress() + getSuffix();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return minimumSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return minimumSize;
    }

    /**
     * @return The current progress in a fraction.
     */
    public float getProgressFraction() {
        // The float cast avoids integer division: 25 of 100 gives 0.25, not 0.
        return getProgress() / (float)getMax();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The oval takes the full size from the measure specs, so both arcs are inscribed in the
        // view's whole area with no padding.
        rectF.set(0,0, MeasureSpec.getSize(widthMeasureSpec) , MeasureSpec.getSize(heightMeasureSpec) );
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Height of the finished segment in pixels, measured up from the bottom: progress 25 of
        // max 100 in a 200px-tall view gives 50.
        float innerBottomBorderH = getProgress() / (float)getMax() * getHeight();
        float radius = getWidth()/2f;

        // Half-angle of the segment in degrees, seen from the center: the chord at height h lies r
        // - h below the center, so cos(angle) = (r - h) / r. With r = 100 and h = 50 this is
        // acos(0.5) = 60, so the segment spans 120 degrees; at half progress it is 90, the bottom
        // half. The argument stays within -1..1 only while h is between 0 and the width.
        float arcAngle =   (float) (Math.acos((radius-innerBottomBorderH)/radius) * 180.0 / Math.PI);
        float angleSize = arcAngle * 2;
        float sv = angleSize;

        arcPaint.setColor(getUnfinishedStrokeColor());

        // Unfinished part: it starts at 90 + arcAngle (90 is straight down and angles grow
        // clockwise) and sweeps over the top through everything except the segment's 2 * arcAngle.
        // With useCenter false and the default fill style, each arc is filled up to its chord.
        canvas.drawArc(rectF,
                arcAngle + 90,
                360 - angleSize,
                false,
                arcPaint);

        // Rotating 180 degrees about the center maps the start angle 270 - arcAngle to 90 -
        // arcAngle, so the finished arc covers exactly the bottom segment left open above; save
        // and restore limit the rotation to this arc.
        canvas.save();
        canvas.rotate(180, getWidth() / 2, getHeight() / 2);
        arcPaint.setColor(getFinishedStrokeColor());
        canvas.drawArc(rectF,
                270 - arcAngle,
                sv,
                false,
                arcPaint);
        canvas.restore();

        String text = getDisplayText();
        if (!TextUtils.isEmpty(text)) {
            // ascent is negative, so this sum is minus the visible height. For example, ascent -40
            // and descent 10 give -30, and with width 200 the baseline lands at 115, which centers
            // the glyphs vertically. The width is used for both axes.
            float textHeight = textPaint.descent() + textPaint.ascent();
            float textX = (getWidth() - textPaint.measureText(text)) / 2.0f;
            float textY = (getWidth() - textHeight) / 2.0f;
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The super state is nested under its own key so onRestoreInstanceState can hand it back
        // unchanged.
        bundle.putParcelable(KEY_SAVED_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(KEY_TEXT_COLOR, getTextColor());
        bundle.putFloat(KEY_TEXT_SIZE, getTextSize());
        bundle.putInt(KEY_FINISHED_STROKE_COLOR, getFinishedStrokeColor());
        bundle.putInt(KEY_UNFINISHED_STROKE_COLOR, getUnfinishedStrokeColor());
        bundle.putInt(KEY_MAX, getMax());
        bundle.putInt(KEY_PROGRESS, getProgress());
        bundle.putString(KEY_SUFFIX, getSuffix());
        bundle.putString(KEY_PREFIX, getPrefix());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // Fields are assigned directly and the paints are rebuilt once. Max is then restored
            // before progress so the wrap check uses the saved max.
            textColor = bundle.getInt(KEY_TEXT_COLOR);
            textSize = bundle.getFloat(KEY_TEXT_SIZE);
            finishedStrokeColor = bundle.getInt(KEY_FINISHED_STROKE_COLOR);
            unfinishedStrokeColor = bundle.getInt(KEY_UNFINISHED_STROKE_COLOR);
            initPaints();
            setMax(bundle.getInt(KEY_MAX));
            setProgress(bundle.getInt(KEY_PROGRESS));
            // Prefix and suffix are assigned without invalidate; the redraw already requested by
            // setProgress reads them.
            prefix = bundle.getString(KEY_PREFIX);
            suffix = bundle.getString(KEY_SUFFIX);
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SAVED_INSTANCE));
            return;
        }
        // Any state that is not a Bundle goes to the superclass unchanged.
        super.onRestoreInstanceState(state);
    }


    private static final String KEY_SAVED_INSTANCE = "saved_instance";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_MAX = "max";
    private static final String KEY_FINISHED_STROKE_COLOR = "finished_stroke_color";
    private static final String KEY_UNFINISHED_STROKE_COLOR = "unfinished_stroke_color";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_SUFFIX = "suffix";
    private static final String KEY_PREFIX = "prefix";
}
