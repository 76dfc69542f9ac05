/*
 * Draws the TextView's text one character per line, in a column centred on the baseline. setText
 * keeps the text in hintText and gives the base class an empty string, so onDraw shows only the
 * column drawn by drawVerticalText. That method takes size, colour and typeface from the TextView
 * on every draw.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblatia.sdk.core.DensityUtil;

/**
 * 文案竖排显示控件
 */

public class VerticalTextView extends AppCompatTextView implements VerticalTextRenderer {

    /**
     * 文案
     */
    private CharSequence hintText;
    /**
     * 字距
     */
    private int charSpacing;

    protected TextPaint textPaint;

    public VerticalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text set by the base constructor lands in hintText, which has no initializer to reset
        // it; the built-in default is used only when none arrived.
        if (hintText == null || hintText.length() == 0) {
            hintText = "左滑看更多";
        }
        initPaint(context);
    }

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawVerticalText(canvas);
        super.onDraw(canvas);
    }

    /**
     * 刷新hint文案
     *
     * @param text
     */
    public void updateHint(CharSequence text) {
        setHintText(text);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        //由于当前文案内容显示在hint中，所以这里强制把text设置为空
        hintText = text;
        super.setText("", type);
    }

    /**
     * 获取字距
     */
    public int getCharSpacing() {
        return charSpacing;
    }

    public void setCharSpacing(int charSpacing) {
        // No redraw is requested, so the new gap shows on the next draw.
        this.charSpacing = charSpacing;
    }

    @Override
    public void initPaint(Context context) {
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        // Sets the default gap, 4dp converted to pixels. setTextSpacing and setCharSpacing store
        // their value unconverted, and it is used as pixels.
        charSpacing = DensityUtil.dip2px(context, 4);
    }

    @Override
    public void drawVerticalText(Canvas canvas) {
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTypeface(getTypeface());
        if (hintText == null || hintText.toString().trim().equals("")) {
            return;
        }
        Rect rect = new Rect();
        textPaint.getTextBounds(hintText.toString(), 0, hintText.length(), rect);
        /** 按TextView中文字的顺序，计算第一行的left值 */
        float left = getLayout().getLineLeft(0) + getPaddingLeft();
        /** drawableLeft的width */
        if (getCompoundDrawables()[0] != null) {
            Rect dRect = getCompoundDrawables()[0].getBounds();
            left += dRect.right - dRect.left;
        }
        left += getCompoundDrawablePadding();
        float base = getBaseline();
        int vGap = rect.bottom - rect.top + charSpacing;
        // Centres the column on the baseline. With 5 characters, text bounds 30px tall and 8px
        // spacing, vGap is 38 and the first character sits 76px above the baseline.
        float top = base - ((hintText.length() - 1) * vGap / 2);
        for (int i = 0; i < hintText.length(); i++) {
            canvas.drawText(String.valueOf(hintText.charAt(i)), left, top + i * vGap, textPaint);
        }
    }

    @Override
    public void setHintText(CharSequence text) {
        this.hintText = text;
        invalidate();
    }

    @Override
    public void setTextSpacing(int spacingDp) {
        charSpacing = spacingDp;
    }

    @Override
    public int getTextSpacing() {
        return charSpacing;
    }
}
