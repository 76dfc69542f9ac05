/*
 * Draws its children into an offscreen layer, then masks that layer with two alpha gradients, so
 * content fades to nothing at the left and right edges over edgeWidth pixels. setEdgeWidth stores
 * the width and redraws, and dispatchDraw does all the masking.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content fades out towards its left and right edges, over the edge width (the
 * knowledge pages' day strip, whose side days fade under the edges).
 */
public class EdgeTransparentView extends FrameLayout {

    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int edgeWidth;

    public EdgeTransparentView(Context context) {
        this(context, null);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps what lies beneath only as opaque as this paint's alpha, so each gradient
        // acts as a mask.
        edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setEdgeWidth(int edgeWidth) {
        this.edgeWidth = edgeWidth;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A zero or negative width, or edges wider than half the view, draws plainly: a view 100
        // wide with edgeWidth 60 would need 120 pixels, so it gets no fade.
        if (edgeWidth <= 0 || edgeWidth * 2 > width) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        edgePaint.setShader(new LinearGradient(0, 0, edgeWidth, 0, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, edgeWidth, height, edgePaint);
        edgePaint.setShader(new LinearGradient(width - edgeWidth, 0, width, 0, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(width - edgeWidth, 0, width, height, edgePaint);
        canvas.restoreToCount(layer);
    }
}
