/*
 * Draws an emoji as an inline image sized from the text paint: a square whose side is the font's
 * line spacing, drawn after a 10-pixel gap. getSize and draw share one drawable held weakly and
 * rebuilt from getDrawable once it has been collected. A range starting with either ellipsis
 * character is drawn as text instead.
 */
package com.oblatia.framework.ui.widgets.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class EmojiImageSpan extends ImageSpan {
    private static final char[] ELLIPSIS_CHARS = {8230};
    private static final char[] TWO_DOT_LEADER_CHARS = {8229};
    private WeakReference<Drawable> drawableRef;

    public EmojiImageSpan(Context context, int resourceId) {
        super(context.getApplicationContext(), resourceId);
    }

    public EmojiImageSpan(Context context, Bitmap resourceId) {
        super(context.getApplicationContext(), resourceId);
    }

    public EmojiImageSpan(Drawable resourceId) {
        super(resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, android.graphics.Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable(paint);
        Rect rect = d.getBounds();
        // Copying the paint's own metrics keeps the text's line height, so the image does not make
        // the line taller.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fmPaint);
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        // Example: a 40-pixel image reports a width of 50, the extra 10 being the gap draw leaves
        // before the image.
        return rect.right + 10;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String str = text.toString().substring(start, end);
        // Ellipsis characters inserted by text truncation are drawn as plain text
        if (ELLIPSIS_CHARS[0] == str.charAt(0) || TWO_DOT_LEADER_CHARS[0] == str.charAt(0)) {
            canvas.save();
            canvas.drawText(str, x, (float) y, paint);
            canvas.restore();
            return;
        }
        Drawable d = getCachedDrawable(paint);
        canvas.save();
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fm);
        // Ascent is negative, so y + ascent is the top of the text above the baseline; the image's
        // top is placed there, 10 pixels right of x.
        canvas.translate(x + ((float) 10), (float) (y + fm.ascent));
        d.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable(Paint paint) {
        Drawable d = null;
        if (this.drawableRef != null) {
            d = (Drawable) this.drawableRef.get();
        }
        if (d == null) {
            d = getDrawable();
            // getFontMetricsInt(null) returns the font's line spacing, used for width and height
            // alike, so the image scales with the text size.
            d.setBounds(new Rect(0, 0, paint.getFontMetricsInt(null), paint.getFontMetricsInt(null)));
            this.drawableRef = new WeakReference(d);
        }
        return d;
    }
}
