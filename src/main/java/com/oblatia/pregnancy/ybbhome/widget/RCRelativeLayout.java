/*
 * Clips a RelativeLayout's children to rounded corners. Each draw renders the children into an
 * offscreen layer bounded by the helper's rectF, then lets the helper clip that layer. Setters
 * change the radii, then rebuild the path and redraw.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.pregnancy.ybbhome.widget.round.RoundCornerHelper;

/**
 * A RelativeLayout whose corners are cut round (RoundCornerHelper, attributes RCAttrs); the
 * education player's video and the rank list's play bar set their corners as they move.
 */
public class RCRelativeLayout extends RelativeLayout {
    /**
     * Holds all corner state. The setters write its radiusArray directly, in pairs: indexes 0 to 3
     * for the top, 4 to 5 and 6 to 7 for the corner each setter names.
     */
    private final RoundCornerHelper helper = new RoundCornerHelper();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.updateBounds(this, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.saveLayer(helper.rectF, null);
        super.dispatchDraw(canvas);
        // The children are drawn into the layer first, so clipCanvas acts on their pixels; restore
        // then composites the layer back.
        helper.clipCanvas(canvas);
        canvas.restore();
    }

    public void setRadius(int radius) {
        for (int i = 0; i < helper.radiusArray.length; i++) {
            helper.radiusArray[i] = radius;
        }
        refreshCorners();
    }

    public void setTopRadius(int radius) {
        helper.radiusArray[0] = helper.radiusArray[1] = radius;
        helper.radiusArray[2] = helper.radiusArray[3] = radius;
        refreshCorners();
    }

    public void setBottomLeftRadius(int radius) {
        helper.radiusArray[6] = helper.radiusArray[7] = radius;
        refreshCorners();
    }

    public void setBottomRightRadius(int radius) {
        helper.radiusArray[4] = helper.radiusArray[5] = radius;
        refreshCorners();
    }

    private void refreshCorners() {
        // The path is rebuilt before invalidate, so the redraw already uses the new radii.
        helper.updatePath(this);
        invalidate();
    }
}
