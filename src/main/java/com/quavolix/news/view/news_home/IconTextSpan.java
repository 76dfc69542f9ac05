/*
 * ReplacementSpan that draws a filled, rounded rectangle holding its own label text in place of
 * its text range, with space before and after it. The constructor sets defaults and measures the
 * label. The setters turn dp or sp values into pixels with the application context's display
 * metrics. getSize reports width plus both spaces, so the layout reserves that room. draw centres
 * the rectangle between the line's ascent and descent and centres the label inside it. With an
 * empty label no field is set: getSize reports 0 and draw returns at once.
 */
package com.quavolix.news.view.news_home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.quavolix.news.R;
import com.oblatia.sdk.core.StringUtils;

public class IconTextSpan extends ReplacementSpan {

    private static final String TAG = "IconTextSpan";

    private float height;//总高度
    private float trailingSpace;//后面的空白
    private float leadingSpace;//前面的空白
    private float width;//总宽度
    /**
     * A color resource id, not an ARGB value: draw resolves it with getColor.
     */
    private int backgroundColor;//矩形框背景颜色
    private String text;//文字
    private float textSize;//字体大小
    private float cornerRadius;//圆角半径
    /**
     * Also a resource id; it defaults to R.color.white_a and is resolved when drawing.
     */
    private int textColor;

    /**
     * Null only when the label was empty; draw uses that as its signal to draw nothing.
     */
    private Context context;

    public IconTextSpan(Context context, int backgroundColor, String text) {
        if (!StringUtils.isEmpty(text)) {
            initFields(context, backgroundColor, text);
            width = measureText(text);
        }
    }

    /**
     * The value is always read as sp, whatever the flag. The flag only decides whether the width
     * is measured again; with false, the width measured at the old text size, or one set by
     * setWidth, is kept.
     */
    public void setTextSize(float textSize, boolean textSizeDp) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        if (textSizeDp) {
            width = measureText(text);
        }
    }

    /**
     * Does not re-measure the width, so a one-character label keeps the square width taken from
     * the 17dp default height at construction.
     */
    public void setHeight(int height) {
        this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
    }

    /**
     * Overrides the measured width until setTextSize is later called with true.
     */
    public void setWidth(int width) {
        this.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
    }

    /**
     * Stored as raw pixels, unlike the other setters, which convert from dp.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setTrailingSpace(int trailingSpace) {
        this.trailingSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, trailingSpace, context.getResources().getDisplayMetrics());
    }

    public void setLeadingSpace(int leadingSpace) {
        this.leadingSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leadingSpace, context.getResources().getDisplayMetrics());
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * A one-character label gets a square badge as wide as the current height. A longer label gets
     * the text's bounding width at the current textSize plus 4dp on each side. Example: bounds
     * 40px at density 2 gives 40 + 8*2 = 56px.
     */
    private float measureText(String text) {
        float width = height;
        if (text.length() > 1) {
            Rect bounds = new Rect();
            Paint rectPaint = new Paint();
            rectPaint.setTextSize(textSize);
            rectPaint.getTextBounds(text, 0, text.length(), bounds);
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            //根据字体大小自适应宽度
            width = bounds.width() + padding * 2;
        }
        return width;
    }

    private void initFields(Context context, int backgroundColor, String text) {
        // The application context is stored, so the span does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.backgroundColor = backgroundColor;
        this.text = text;
        this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, this.context.getResources().getDisplayMetrics());//默认高度17dp
        this.trailingSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());//默认后边空白2dp
        this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());//默认圆角半径2dp
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, this.context.getResources().getDisplayMetrics());//默认字体大小
        this.textColor = R.color.white_a;//默认字体颜色白色
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The float sum is truncated to an int, so fractional pixels are dropped.
        return (int) (width + trailingSpace + leadingSpace);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (context == null) return;
        Paint rectPaint = new Paint();
        rectPaint.setColor(context.getResources().getColor(backgroundColor));
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);


        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent - top is the gap from the line top down to the ascent; half of the space left
        // between ascent and descent is then added. Example: top=-30, ascent=-26, descent=7,
        // height=20 gives 4 + (33-20)/2 = 10.5.
        float transY = fm.ascent - fm.top + (fm.descent - fm.ascent - height) / 2;
        if (transY < 0) transY = 0;
        canvas.save();
        // The canvas is shifted by the leading space and the line top, so transY is measured from
        // the line and x is added inside the rectangle's coordinates.
        canvas.translate(leadingSpace, top);
        RectF rectF = new RectF(x, transY, x + width, transY + height);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, rectPaint);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // CENTER alignment with x + width/2 centres the label horizontally in the rectangle,
        // whatever the label's own width.
        Paint.FontMetrics textFm = textPaint.getFontMetrics();
        //测量的文字高度
        float textHeight = textFm.bottom - textFm.top;
        //文字基线要加上自己测量的高度与矩形的差的一半，还要减去字体本身的上边距
        canvas.drawText(this.text, x + width / 2, transY + ((height - textHeight) / 2 - textFm.top), textPaint);
        canvas.restore();
    }

    public float getWidth() {
        return width;
    }

    public float getTrailingSpace() {
        return trailingSpace;
    }
}
