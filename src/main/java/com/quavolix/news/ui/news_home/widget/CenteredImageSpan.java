/*
 * ImageSpan that draws its drawable centered on the text's vertical middle instead of on the
 * baseline or bottom. getSize reports the drawable's width and, when given font metrics, widens
 * the line's ascent and descent so the line is tall enough for the image around that center. draw
 * then places the drawable at the matching offset from the text baseline. Both methods assume the
 * drawable's bounds start at 0,0, since getSize returns bounds.right as width and draw translates
 * straight to the top-left corner.
 */
package com.quavolix.news.ui.news_home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    public CenteredImageSpan(Drawable d, int verticalAlignment) {
        super(d,verticalAlignment);

    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the text baseline, so y + (ascent + descent) / 2 is the text's vertical middle;
        // subtracting half the drawable height gives its top. Example: y=100, ascent=-40,
        // descent=10, drawable height 30 gives 100 + 10 - 25 - 15 = 70, so the image spans 70 to
        // 100, centered on 85.
        int baseline = y + fm.descent - (fm.descent - fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, baseline);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            // Center the drawable on the font's vertical middle
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            // font size
            int fontH = paintFm.descent - paintFm.ascent;
            // drawable height
            int drawH = rect.bottom - rect.top;

            // Metrics are relative to the baseline, with ascent negative. Example: ascent=-40,
            // descent=10 gives fontH=50 and centerY=-15; a 30px drawable then sets ascent and top
            // to -30 and descent and bottom to 0.
            int centerY = paintFm.ascent + fontH / 2;

            fm.ascent = centerY - drawH / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drawH / 2;
            fm.descent = fm.bottom;
        }
        // The returned width is bounds.right, which equals the drawable's width only when
        // bounds.left is 0.
        return rect.right;
    }
}
