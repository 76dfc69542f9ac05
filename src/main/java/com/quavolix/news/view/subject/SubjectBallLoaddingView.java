/*
 * Draws two balls placed one above and one below the view's centre, as a loading indicator whose
 * motion is driven entirely by its callers. setBounceProgress moves the balls apart, shrinks them
 * and stops any rotation. setSpinAngle rotates the pair about the centre. onDraw applies the
 * rotation only while spinning is true.
 */
package com.quavolix.news.view.subject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.news.R;
import com.oblatia.framework.skin.SkinManager;

public class SubjectBallLoaddingView extends View {

    /**
     * This is each ball's distance from the centre, so 0 makes the two balls overlap.
     */
    float offset;
    float radius = 12;

    /**
     * initPaint replaces this value with the skin colour, and setColor changes only the paint.
     */
    private int color = Color.parseColor("#ff5073");
    private Paint paint;
    /**
     * Current rotation as a fraction of a full turn.
     */
    private float spinAngle;

    /**
     * Whether or not the ball is spinning.
     */
    private boolean spinning;

    private static final int defaultRadius = 12;

    /**
     * Center of this view.
     */
    private float centerX;
    private float centerY;

    public SubjectBallLoaddingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public SubjectBallLoaddingView(Context context) {
        this(context, null);

    }

    public SubjectBallLoaddingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        color = SkinManager.getInstance().getColor(R.color.red_b);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w / 2 is integer division before the result is widened to float, so a width of 25 gives
        // 12, not 12.5.
        centerX = w / 2;
        centerY = h / 2;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth reports the last laid-out size, which is 0 before the first layout;
        // onSizeChanged sets these values again once the size is known.
        this.centerX = getWidth() / 2;
        this.centerY = getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (spinning) {
            // spinAngle is a fraction of a full turn, so 0.25 rotates 90 degrees.
            canvas.rotate(spinAngle * 360, centerX, centerY);
        } else {
            canvas.rotate(0, centerX, centerY);
        }
        canvas.drawCircle(centerX, centerY - offset, radius, paint);
        canvas.drawCircle(centerX, centerY + offset, radius, paint);
    }

    public void setBounceProgress(float v) {
        spinning = false;
        // At v = 1, offset is 15 and radius is 7; at v = 0, offset is 0 and radius is 12, so both
        // circles coincide.
        offset = 15.0F * v;
        radius = defaultRadius - v * 5;
        invalidate();
    }

    public void setSpinAngle(float v) {
        spinAngle = v;
        spinning = true;
        invalidate();
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        invalidate();
    }

    public void setColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }
}
