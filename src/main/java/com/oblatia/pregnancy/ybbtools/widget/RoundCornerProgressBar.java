package com.oblatia.pregnancy.ybbtools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vote option's share (0 to 100) as a bar over its background, as the vote lists draw it: the corners that
 * setCornerMode names are round (1 top left, 2 top right, 4 bottom left, 8 bottom right; the first option of a
 * list rounds the top, 3, the last the bottom, 12).
 */
public class RoundCornerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int cornerMode;
    private int progress;
    private int progressColor;
    private int progressBackgroundColor;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerMode(int cornerMode) {
        this.cornerMode = cornerMode;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDisplayMetrics().density * 6;
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            // Path's radii go top left, top right, bottom right, bottom left.
            int bit = corner == 2 ? 8 : corner == 3 ? 4 : 1 << corner;
            radii[corner * 2] = radii[corner * 2 + 1] = (cornerMode & bit) != 0 ? radius : 0;
        }
        drawBar(canvas, getWidth(), radii, progressBackgroundColor);
        drawBar(canvas, getWidth() * progress / 100f, radii, progressColor);
    }

    private void drawBar(Canvas canvas, float width, float[] radii, int color) {
        if (width <= 0) {
            return;
        }
        rect.set(0, 0, width, getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
