/*
 * Draws the same translucent mask as ClipView but around a centred rectangle whose width and
 * height are separate fractions of the view's width and height; it offers no getter for that
 * rectangle.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * 裁剪区域View 实现了裁剪区域以外透明度异于裁剪区域的方法
 *
 */
public class ClipViewEx extends View {
    private Paint paint;
    // 裁剪区域宽、高分别占视图宽、高的比例
    private double ratioX;
    private double ratioY;
    private Context context;
    private int viewWidth, viewHeight;

    public ClipViewEx(Context context) {
        super(context);
        this.context = context;

        initPaint();
    }

    public ClipViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initPaint();
    }

    public ClipViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initPaint();
    }

    /**
     * Alpha 0xAA darkens the area outside the clip rectangle while leaving it visible.
     */
    public void initPaint() {
        paint = new Paint();
        paint.setColor(0xAA000000);
    }

    // 设置裁剪区域宽高占视图宽高的比例
    public void setRatio(double wr, double hr) {
        this.ratioX = wr;
        this.ratioY = hr;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        // Example: 1080×1920 with ratios 0.9 and 0.5 gives a 972×960 clip area at left 54, top
        // 480.
        int clipW = (int) (viewWidth * ratioX);
        int clipH = (int) (viewHeight * ratioY);
        int top = (viewHeight - clipH) / 2;
        int left = (viewWidth - clipW) / 2;
        // Side strips span only the clip height and the top and bottom strips the full width, so
        // the four never overlap.
        canvas.drawRect(0, top, left, top + clipH, paint);
        canvas.drawRect(0, 0, viewWidth, top, paint);
        canvas.drawRect(left + clipW, top, viewWidth, top + clipH, paint);
        canvas.drawRect(0, top + clipH, viewWidth, viewHeight, paint);

    }
}
