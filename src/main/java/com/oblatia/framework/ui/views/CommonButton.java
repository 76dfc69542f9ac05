/*
 * Animates a press in up to four steps: each draw while pressed shrinks currentScale by the fourth
 * root of pressScale, and each draw after release grows it back by the same factor. onDraw calls
 * applyState after drawing, and applyScale invalidates, so each frame schedules the next until the
 * step count reaches its limit. The scale pivots on the view's centre through a matrix applied
 * before background and text are drawn. Drawable state, callback and verifyDrawable are handled
 * here because the stored background is drawn directly.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Draws its own background through scaleMatrix and shrinks a little while pressed.
 * setBackgroundDrawable only stores the drawable; with none (resource 0 or null) only the text is
 * drawn.
 */
public class CommonButton extends AppCompatButton {


    private enum TouchState {
        NOT_TOUCH, TOUCH_DOWN, TOUCH_UP
    }

    private Drawable background;
    private Matrix scaleMatrix;
    /**
     * Enables anti-aliasing and bitmap filtering so scaled drawing stays smooth.
     */
    private final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Total scale at full press, reached after MAX_PRESS_STEPS steps.
     */
    private float pressScale = 0.95f;
    private float currentScale = 1;
    private final static int MAX_PRESS_STEPS = 4;
    /**
     * Ranges from 0 to MAX_PRESS_STEPS; currentScale is about pressScale raised to pressStep/4.
     */
    private int pressStep = 0;

    private TouchState touchState = TouchState.NOT_TOUCH;


    public CommonButton(Context context) {
        super(context);
        initView();

    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Needed so onDraw runs, since the animation is driven from it.
        this.setWillNotDraw(false);
        scaleMatrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Applied before any drawing so background and text shrink together.
        canvas.concat(scaleMatrix);
        if (this.background != null) {
            this.background.setBounds(0, 0, this.getWidth(), this.getHeight());
            this.background.draw(canvas);
        }
        super.onDraw(canvas);
        // Advances the animation one step per frame.
        applyState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Keeps the stored background's pressed and focused look in step with the view's state.
        if (this.background != null) {
            this.background.setState(this.getDrawableState());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (background == this.background) {
            return;
        }
        this.background = background;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled buttons skip the press animation.
        if (!this.isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The raw action is compared, so secondary-pointer events fall to the default branch and
        // leave the state unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchState = TouchState.TOUCH_DOWN;
                applyState();
                // Keeps the parent from taking over the gesture (for example to scroll) while
                // pressed, so the release reaches this view.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                touchState = TouchState.TOUCH_UP;
                applyState();
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel grows the button back just as a release does.
                touchState = TouchState.TOUCH_UP;
                applyState();
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // super still handles clicks and the pressed state.
        return super.onTouchEvent(event);
    }


    /**
     * Takes effect from the next animation step.
     */
    public void setPressScale(float scale) {
        this.pressScale = scale;
    }


    private void applyState() {
        switch (touchState) {
            case TOUCH_DOWN: {
                pressDown();
                break;
            }
            case TOUCH_UP: {
                pressUp();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each step multiplies by the fourth root: 0.95 gives about 0.9873, and four steps reach 0.95.
     */
    private void pressDown() {
        if (pressStep < MAX_PRESS_STEPS) {
            ++pressStep;
        } else {
            return;
        }
        currentScale *= Math.sqrt(Math.sqrt(pressScale));
        applyScale();
    }

    /**
     * Undoes one step per call; at step 0 the state returns to NOT_TOUCH, which stops the redraw
     * loop.
     */
    private void pressUp() {
        if (pressStep > 0) {
            --pressStep;
        } else {
            touchState = TouchState.NOT_TOUCH;
            return;
        }
        currentScale *= Math.sqrt(Math.sqrt(1 / pressScale));
        applyScale();
    }

    private void applyScale() {
        scaleMatrix.reset();
        // Integer division on the pivot: a width of 201 pivots at 100.
        scaleMatrix.postScale(currentScale, currentScale, this.getWidth() / 2, getHeight() / 2);
        invalidate();

    }

    /**
     * Lets invalidation requests from the stored background redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == background || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        // The callback is held only while attached, so the drawable's invalidations reach this
        // view.
        super.onAttachedToWindow();
        if (background != null) {
            background.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the callback on detach stops the drawable from keeping a reference to this
        // view.
        super.onDetachedFromWindow();
        if (background != null) {
            background.setCallback(null);
        }
    }
}
