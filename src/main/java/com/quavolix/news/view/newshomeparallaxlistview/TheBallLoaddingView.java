/*
 * Draws a loading indicator made of two circles, one above and one below the view's center.
 * setProgress spreads the circles apart and shrinks them as progress grows. spin rotates the pair
 * around the center by a fraction of a full turn. Every setter redraws the view.
 */
package com.quavolix.news.view.newshomeparallaxlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.news.R;
import com.oblatia.framework.skin.SkinManager;

public class TheBallLoaddingView extends View {
    private static final int DEFAULT_RADIUS = 12;
    private int ballColor = Color.parseColor("#ff5073");
    private Paint paint;
    private float centerX;
    private float centerY;
    /**
     * Radius and spacing are raw pixels set by setProgress. Before the first call the spacing is
     * 0, so both balls overlap at the center with radius 12.
     */
    float radius = DEFAULT_RADIUS;
    float spacing;
    private float rotation;
    private boolean spinning;

    public TheBallLoaddingView(Context context) {
        this(context, null);
    }

    public TheBallLoaddingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TheBallLoaddingView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        // The skin color replaces ballColor's initial value before the paint is created.
        ballColor = SkinManager.getInstance().getColor(R.color.red_b);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(ballColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (spinning) {
            // rotation is a fraction of a turn, so spin(0.25f) turns the pair 90 degrees around
            // the center.
            canvas.rotate(rotation * 360, centerX, centerY);
        } else {
            canvas.rotate(0, centerX, centerY);
        }

        canvas.drawCircle(centerX, centerY - spacing, radius, paint);
        canvas.drawCircle(centerX, centerY + spacing, radius, paint);
    }

    /**
     * Maps progress linearly, with no clamping outside 0..1. At 0.6 the balls sit 9 px above and
     * below the center with radius 9. The call also stops spinning, so the pair is drawn upright.
     */
    public void setProgress(float progress) {
        spinning = false;

        //[0...1] -> [0...15f]
        spacing = 15f * progress;
        //[0...1] -> [12...7f]
        radius = DEFAULT_RADIUS - 5f * progress;

        invalidate();
    }

    public void spin(float rotation) {
        this.rotation = rotation;
        spinning = true;
        invalidate();
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        invalidate();
    }

    public void setBallColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }
}
