/*
 * Draws a translucent dark mask over everything except a centred square whose side is ratio times
 * the view width, and reports that square for ClipImageView's bounds checks. The side is computed
 * only in onDraw, so getClipRect returns an empty rectangle until the view has drawn once.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * 裁剪区域View
 * 实现了裁剪区域以外透明度异于裁剪区域的方法，实现了裁剪区域的获取
 *
 */
public class ClipView extends View {
    private Paint paint;
    // 截取正方形边长占视图宽度的比例
    private double ratio;
    /**
     * Square side in pixels, refreshed on each draw and read by getClipRect.
     */
    private int clipSize;
    private Context context;
    private int viewWidth, viewHeight;

    public ClipView(Context context) {
        super(context);
        this.context = context;

        initPaint();
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initPaint();
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initPaint();
    }

    public void initPaint() {
        paint = new Paint();
        // Alpha 0xAA is 170 of 255, about two-thirds opaque.
        paint.setColor(0xAA000000);
    }

    // 设置截取边长占视图宽度的比例
    public void setRatio(double r) {
        this.ratio = r;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();

        // Example: 1080×1920 with ratio 0.8 gives side 864, top 528 and left 108; four rectangles
        // cover the strips left of, above, right of and below the square.
        clipSize = (int) (viewWidth * ratio);
        int top = (this.viewHeight - clipSize) / 2;
        int left = (this.viewWidth - clipSize) / 2;
        canvas.drawRect(0, top, left, top + clipSize, paint);
        canvas.drawRect(0, 0, this.viewWidth, top, paint);
        canvas.drawRect(left + clipSize, top, this.viewWidth, top + clipSize,
                paint);
        canvas.drawRect(0, top + clipSize, this.viewWidth, this.viewHeight,
                paint);
    }

    public RectF getClipRect() {
        RectF r = new RectF();
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        // The position comes from the current size but the side from the last draw; a zero side
        // gives an empty rectangle.
        if (clipSize == 0) {
            return r;
        }
        int left = (viewWidth - clipSize) / 2;
        int top = (viewHeight - clipSize) / 2;
        // A square that overflows the view edges gives an empty rectangle, so every image
        // rectangle counts as containing it; one that just touches them is kept.
        if (left >= 0 && top >= 0) {
            r.set(left, top, left + clipSize, top + clipSize);
        }
        return r;
    }
}
