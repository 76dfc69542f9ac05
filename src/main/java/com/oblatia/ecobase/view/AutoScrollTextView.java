package com.oblatia.ecobase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that scrolls from right to left while it is longer than the view, by speed
 * pixels a frame, and starts again from the right edge.
 */
public class AutoScrollTextView extends TextView {

    private float speed = 1.0f;
    private float offset;
    private boolean scrolling;

    public AutoScrollTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void startScroll() {
        scrolling = true;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = getPaint().measureText(getText().toString());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!scrolling || textWidth <= width) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        canvas.translate(-offset, 0);
        super.onDraw(canvas);
        canvas.restore();
        offset += speed;
        if (offset > textWidth) {
            offset = -width;
        }
        postInvalidateOnAnimation();
    }
}
