/*
 * Renders its whole subtree in grayscale while the shared gray-mode manager reports gray mode on,
 * and draws normally otherwise. Both draw and dispatchDraw check the flag on every call. When it
 * is on, they draw through an offscreen layer whose paint carries a zero-saturation color filter,
 * then restore the canvas. The paint is built lazily on the first gray draw and kept afterwards.
 */
package com.oblatia.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.oblatia.framework.ui.helper.GrayModeManager;

public class GrayFrameLayout extends FrameLayout {
    /**
     * Created on the first gray draw and reused afterwards; stays null until gray mode is first
     * seen on.
     */
    private Paint grayPaint = null;

    public GrayFrameLayout(Context context) {
        super(context);
    }

    public GrayFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GrayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the filter only while gray mode is on; callers invoke it only when the paint is null,
     * so the filter is set once.
     */
    private void applyGrayFilter(){
        if(GrayModeManager.getInstance().isGrayEnabled()) {
            if (grayPaint == null) {
                grayPaint = new Paint();
            }

            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 maps each color to its luminance, which gives gray output.
            cm.setSaturation(0);
            grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(GrayModeManager.getInstance().isGrayEnabled()) {
            if (grayPaint == null) {
                applyGrayFilter();
            }
            // A layer with null bounds spans the current clip. Everything drawn until restore is
            // composited back through grayPaint's filter, so save and restore must stay paired
            // around super.draw.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        }else{
            super.draw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(GrayModeManager.getInstance().isGrayEnabled()) {
            if (grayPaint == null) {
                applyGrayFilter();
            }
            // The same layering wraps the pass that draws the children.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        }else{
            super.dispatchDraw(canvas);
        }
    }
}
