/*
 * Paints a progress bar behind a TextView's own text: setProgress stores a clamped percentage and
 * redraws, and onDraw splits the width into a done part and a rest part.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A download button that shows its progress: the part done (0..100) is filled behind the text.
 */
public class DownLoadScheduleView extends TextView {
    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public DownLoadScheduleView(Context context) {
        this(context, null);
    }

    public DownLoadScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(Color.parseColor("#FF4F7C"));
        restPaint.setColor(Color.parseColor("#FFD6E0"));
        setTextColor(Color.WHITE);
    }

    /**
     * @param progress percent done, 0..100
     */
    public void setProgress(float progress) {
        // Out-of-range input is clamped rather than rejected, so 130 becomes 100 and -5 becomes 0,
        // keeping the split point inside the view.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the split point in pixels; for example, a 200-pixel width at 25 percent gives
        // 50.
        float done = getWidth() * progress / 100f;
        canvas.drawRect(0, 0, done, getHeight(), donePaint);
        canvas.drawRect(done, 0, getWidth(), getHeight(), restPaint);
        // The text is drawn last so it sits on top of both rectangles.
        super.onDraw(canvas);
    }
}
