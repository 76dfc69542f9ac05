/*
 * Square image view that can paint a translucent rounded overlay with a centred "+N" label over
 * its image; the adapter uses it to show how many tiles a collapsed grid hides. The overlay and
 * label are drawn only while count is positive. Each setter updates the matching Paint and calls
 * invalidate, so the next onDraw uses the new value. When auto recycling is on, the image drawable
 * is dropped as the view leaves the window.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.widget.SquareImageView;

public class NineGridViewWrapper extends SquareImageView {
    private int count = 0;
    /**
     * ARGB colour: 0x88 alpha over black, which gives a semi-transparent dark wash over the image.
     */
    private int overlayColor = 0x88000000;
    private Paint overlayPaint;
    /**
     * Starts as 18 in sp units. The constructor converts it to pixels, so after construction it
     * holds pixels.
     */
    private float textSize = 18;
    private TextPaint textPaint;
    private int textColor = 0xffffffff;
    /**
     * Reused on every draw; only right and bottom change, so left and top stay 0.
     */
    private RectF bounds;
    private float cornerRadius;
    private String text = "";
    /**
     * The constructor overwrites this with the ngvw_autorecycle attribute, which defaults to
     * false.
     */
    private boolean autoRecycle = false;

    public void setAutoRecycle(boolean recycle) {
        this.autoRecycle = recycle;
    }

    public NineGridViewWrapper(Context context) {
        this(context, null);
    }

    public NineGridViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns the 18sp default into pixels using the display metrics, so the label keeps the
        // same apparent size across screen densities.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize,
                getContext().getResources().getDisplayMetrics());
        this.textPaint = new TextPaint();
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setColor(textColor);

        this.overlayPaint = new Paint();
        this.overlayPaint.setColor(overlayColor);
        this.overlayPaint.setAntiAlias(true);
        this.overlayPaint.setStyle(Paint.Style.FILL);
        this.cornerRadius = DensityUtil.dpToPx(context, 4.0F);
        this.bounds = new RectF(0, 0, 0, 0);

        // With a null attrs, as from the one-argument constructor, the lookup returns the default,
        // false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridViewWrapper);
        autoRecycle = typedArray.getBoolean(R.styleable.NineGridViewWrapper_ngvw_autorecycle, false);
        // Gives the TypedArray back to the system; it must not be read after this call.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative count draws only the image, so setCount(0) hides the overlay.
        if (count > 0) {
            bounds.bottom = getHeight();
            bounds.right = getWidth();
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, overlayPaint);
            // Baseline that centres the glyphs vertically: ascent is negative and descent
            // positive. Example: height 200, ascent -28 and descent 8 give 100 - (-20 / 2) = 110.
            // The height is halved with integer division, so a height of 201 also starts from 100.
            float textY = getHeight() / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
            // The paint's CENTER alignment makes this x the horizontal middle of the text.
            canvas.drawText(text, getWidth() / 2, textY, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When autoRecycle is off, the drawable is kept, so a reattached view still shows its
        // image.
        if (!autoRecycle) {
            return;
        }
        // 释放不再使用的图片
        setImageDrawable(null);
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
        // Example: setCount(3) gives the label "+3". A count of 0 still sets "+0", but onDraw
        // skips it.
        this.text = "+" + count;
        invalidate();
    }

    public int getOverlayColor() {
        return this.overlayColor;
    }

    /**
     * overlayPaint is updated here, so the overlay draws the new colour.
     */
    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        this.overlayPaint.setColor(overlayColor);
        invalidate();
    }

    public float getTextSize() {
        return this.textSize;
    }

    /**
     * The value is used as pixels; unlike the constructor's default, it is not converted from sp.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        this.textPaint.setTextSize(textSize);
        invalidate();
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.textPaint.setColor(textColor);
        invalidate();
    }
}
