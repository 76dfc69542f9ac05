/*
 * Toggle switch view whose thumb position, expand band and track colour all come from one progress
 * value, 0 for off and 1 for on. A rebound spring moves progress toward the checked state. Its
 * listener is attached only while the view is in a window and passes each value to applyProgress,
 * which moves the thumb, resizes the band, blends the colour and requests a redraw. Dragging the
 * thumb sets progress directly; on release the switch settles to the nearer side, or toggles after
 * a tap, and the spring animates from there. A state change made while the spring is moving can be
 * queued until it rests.
 */
package com.oblatia.framework.ui.widgets.switchbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;

/**
 * 开关按钮
 */
public class SwitchNewButton extends View {
    /**
     * Pixels of horizontal travel that separate a drag from a tap on release; the same value is
     * the narrowest width of the expand band in applyProgress.
     */
    private static final float TOUCH_SLOP = 10;

    /**
     * 回调处理过时了,请使用{@link OnCheckListener}
     *
     */
    @Deprecated
    public static interface OnSwitchCheckedListener {
        @Deprecated
        public void onCheckedChanged(boolean isChecked);
    }

    public static interface OnCheckListener {
        public void onCheck(View v, boolean isChecked);
    }

    private int onColor = Color.parseColor("#ffb14c");
    private int offBorderColor = Color.parseColor("#ff5073");
    private int offColor = Color.parseColor("#b0d25b");
    private int spotColor = Color.parseColor("#c3a582");
    /**
     * Track colour used by draw; applyProgress replaces it with a blend of onColor and
     * offBorderColor.
     */
    private int currentColor = offBorderColor;

    private boolean checked = false;
    private int thumbSize;
    private int borderWidth = 2;

    /**
     * Set in onLayout: centerY and the two centre X values are the circle centres at the track
     * ends, and leftPos and rightPos are the thumb centre limits, inset by borderWidth.
     */
    private float centerY;
    private float leftCenterX;
    private float rightCenterX;

    private float leftPos;
    private float rightPos;
    /**
     * thumbX is the current thumb centre, between leftPos and rightPos once laid out; expandWidth
     * is the height of the band drawn behind the thumb.
     */
    private float thumbX;
    private float expandWidth;
    private float radius;

    /**
     * 按下位置是否在滑块上
     */
    private boolean pressedOnThumb;
    private float downX;

    private boolean pendingChecked;
    /**
     * 是否应用 pendingChecked
     */
    private boolean pendingApply;

    /**
     * 旧版回调
     */
    private OnSwitchCheckedListener legacyListener;
    /**
     * 新版回调
     */
    private OnCheckListener stateListener;

    private Paint paint;

    private SpringSystem springSystem;
    private Spring spring;
    private RectF trackRect = new RectF();

    /** is the on/off action be animated. */
    private boolean animate = true;

    /**
     * 是否处于动画状态。
     */
    private boolean animating = false;

    /**
     * Last value passed to applyProgress. Release uses it to choose the side and to seed the
     * spring's start value; it is stored unclamped.
     */
    private double progress = 0;
    /**
     * Thumb bounds from the last draw, used to hit-test ACTION_DOWN.
     */
    private RectF thumbRect = new RectF();

    public SwitchNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwitchNewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is present only while the view is attached, so a detached view gets no
        // spring updates.
        spring.removeListener(springListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        spring.addListener(springListener);
        // Brings the thumb and colour to the spring's current value, since spring updates made
        // while the view was detached were not applied.
        applyProgress(spring.getCurrentValue());
    }

    public void init(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Each switch owns its own SpringSystem and spring; tension 50 and friction 7 are
        // origami-scale values.
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));

        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.SwitchNewButton);
        // Each attribute falls back to the field's current default when it is absent from XML.
        offBorderColor = array.getColor(R.styleable.SwitchNewButton_offBorderColor,
                offBorderColor);
        onColor = array.getColor(R.styleable.SwitchNewButton_onColor, onColor);
        spotColor = array.getColor(R.styleable.SwitchNewButton_spotColor,
                spotColor);
        offColor = array
                .getColor(R.styleable.SwitchNewButton_offColor, offColor);
        borderWidth = array.getDimensionPixelSize(
                R.styleable.SwitchNewButton_borderWidth_sb, borderWidth);
        animate = array.getBoolean(R.styleable.SwitchNewButton_animate,
                animate);
        array.recycle();
        // Start on the off colour, matching checked being false.
        currentColor = offBorderColor;
        applySkinColors();
    }

    private void applySkinColors() {
        // With a skin active, skin colours replace the XML ones, and offBorderColor and offColor
        // both come from the same resource.
        if (SkinManager.getInstance().isSkinEnabled()) {
            onColor = SkinManager.getInstance().getColor(R.color.red_b);
            offBorderColor = SkinManager.getInstance().getColor(R.color.black_e);
            currentColor = offBorderColor;
            spotColor = SkinManager.getInstance().getColor(R.color.white_a);
            offColor = SkinManager.getInstance().getColor(R.color.black_e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The dp sizes below are converted with the system display metrics rather than the
        // context's.
        Resources r = Resources.getSystem();
        // If width is EXACTLY, just use it
        if (widthMode != MeasureSpec.EXACTLY) {
            // Try for a width based on our minimum
            if (widthMode == MeasureSpec.UNSPECIFIED
                    || widthMode == MeasureSpec.AT_MOST) {
                // A non-exact width becomes exactly 50dp whatever the AT_MOST bound is; height is
                // handled the same way below, with 30dp.
                widthSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 50,
                        r.getDisplayMetrics());
                widthMode = MeasureSpec.EXACTLY;

            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
                    widthMode);
        }

        // If height is EXACTLY, just use it
        if (heightMode != MeasureSpec.EXACTLY) {
            // Try for a height based on our minimum
            if (heightMode == MeasureSpec.UNSPECIFIED
                    || heightMode == MeasureSpec.AT_MOST) {
                heightSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 30,
                        r.getDisplayMetrics());
                heightMode = MeasureSpec.EXACTLY;

            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
                    heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();

        // For a 100x60 px view with borderWidth 2: radius 30, centerY 30, leftCenterX 30,
        // rightCenterX 70, leftPos 32, rightPos 68 and thumbSize 52.
        radius = Math.min(width, height) * .5f;
        centerY = radius;
        leftCenterX = radius;
        rightCenterX = width - radius;
        leftPos = leftCenterX + borderWidth;
        rightPos = rightCenterX - borderWidth;
        thumbSize = height - 4 * borderWidth;
        // 初始化界面对象布局
        thumbX = checked ? rightPos : leftPos;
        // The band stays hidden until the next applyProgress.
        expandWidth = 0;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // Drawing order is the full-size rounded track, then the band, then the thumb on top.
        trackRect.set(0, 0, getWidth(), getHeight());
        // draw border <>
        paint.setColor(currentColor);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        // draw expand
        if (expandWidth > 0) {
            // The band spans from half its width left of the thumb to half its width past the
            // right end centre. In the 100x60 example at progress 0, expandWidth is 52, so the
            // band covers x 6 to 96 and y 4 to 56.
            float expWidthhalf = expandWidth * .5f;
            trackRect.set(thumbX - expWidthhalf, centerY - expWidthhalf,
                    rightCenterX + expWidthhalf, centerY + expWidthhalf);
            paint.setColor(offColor);
            canvas.drawRoundRect(trackRect, expWidthhalf, expWidthhalf, paint);
        }
        // draw spot
        float dhalf = thumbSize * .5f;
        // The thumb is a circle of diameter thumbSize centred at thumbX, centerY.
        trackRect
                .set(thumbX - dhalf, centerY - dhalf, thumbX + dhalf, centerY
                        + dhalf);
        // at the same time let the thumbRect == trackRect
        thumbRect.set(trackRect);

        paint.setColor(spotColor);
        canvas.drawRoundRect(trackRect, dhalf, dhalf, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch falls back to View's default handling, so it cannot be dragged or
            // toggled.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                float y = event.getY();
                // whenever the press down position in thumbRect, we go on. other
                // wise ignored it
                pressedOnThumb = thumbRect.contains(downX, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that began off the thumb are consumed but ignored, so only the release
                // logic can change state.
                if (!pressedOnThumb) {
                    return true;
                }
                // Keeps parent views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                float moveX = event.getX();
                float dx = moveX - downX;
                // The offset is measured from the side given by checked rather than from the last
                // frame, so dx is the total travel since the press.
                thumbX = checked ? rightPos : leftPos;
                thumbX += dx;
                if (thumbX > rightPos) {
                    thumbX = rightPos;
                } else if (thumbX < leftPos) {
                    thumbX = leftPos;
                }
                // leftPos equals radius plus borderWidth, so this is (thumbX - leftPos) /
                // (rightPos - leftPos); with leftPos 32 and rightPos 68, a thumbX of 50 gives 0.5.
                float rate = (thumbX - radius - borderWidth)
                        / (rightPos - leftPos);
                applyProgress(rate);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Animation is turned back on so the settle follows the spring's path even after
                // setChecked or setOn(false) turned it off.
                animate = true;
                // Travel beyond TOUCH_SLOP counts as a drag and settles by which half the thumb is
                // in; shorter travel, including a press off the thumb, toggles.
                if (Math.abs(event.getX() - downX) > TOUCH_SLOP) {
                    this.checked = progress > .5 ? true : false;
                } else {
                    this.checked = !this.checked;
                }
                // Seeding the spring with the dragged progress makes the settle start where the
                // finger left the thumb instead of jumping.
                spring.setCurrentValue(progress);
                spring.setEndValue(this.checked ? 1 : 0);

                // Listeners are called on every release, whether or not checked changed.
                if (legacyListener != null) {
                    legacyListener.onCheckedChanged(this.checked);
                }
                if (stateListener != null) {
                    stateListener.onCheck(this, this.checked);
                }

                break;
        }
        return true;
    }

    public void turnOn() {
        setChecked(true);
    }

    public void turnOnAndNotify() {
        turnOnAnimated();
        if (legacyListener != null) {
            legacyListener.onCheckedChanged(checked);
        }
        if (stateListener != null) {
            stateListener.onCheck(this, checked);
        }
    }

    public void turnOffAndNotify() {
        turnOff();
        if (legacyListener != null) {
            legacyListener.onCheckedChanged(checked);
        }
        if (stateListener != null) {
            stateListener.onCheck(this, checked);
        }
    }

    public void turnOnAnimated() {
        setOn(true);
    }

    public void setOn(boolean andAnimate) {
        animate = andAnimate;
        checked = true;
        animizeThumb(andAnimate);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void turnOff() {
        setOff(true);
    }

    public void setOff(boolean andAnimate) {
        animate = andAnimate;
        checked = false;
        animizeThumb(andAnimate);
    }

    public void setCheckedAndNotify(boolean isChecked) {
        animate = true;
        if (isChecked) {
            checked = true;
        } else {
            checked = false;
        }
        animizeThumb(true);
        // Listeners are notified even when the switch was already in the requested state.
        if (legacyListener != null) {
            legacyListener.onCheckedChanged(checked);
        }
        if (stateListener != null) {
            stateListener.onCheck(this, checked);
        }

    }

    public void setChecked(boolean isChecked) {
        setCheckedInternal(isChecked, false);
    }

    /**
     * 不通知回调地设置状态；动画进行中且 andNotify 为 true 时，待动画结束后再应用。
     */
    public void setCheckedInternal(boolean isChecked, boolean andNotify) {
        // A change made while the spring is idle runs with animate off, so each spring update
        // draws the end value rather than the spring's path.
        if (this.checked != isChecked && !animating) {
            animate = false;
            this.checked = isChecked;
            pendingChecked = this.checked;
            animizeThumb(true);
        } else {
            // During animation, a differing state is queued only when andNotify is true;
            // setChecked passes false.
            if (andNotify && this.checked != isChecked && animating) {
                pendingApply = andNotify;
                pendingChecked = isChecked;
            }
        }
    }

    private void animizeThumb(boolean andAnimate) {
        // The spring target is 1 when checked and 0 otherwise; whether its path is drawn depends
        // on the animate field in onSpringUpdate.
        spring.setEndValue(checked ? 1 : 0);
    }

    private int clamp(int value, int low, int high) {
        return Math.min(Math.max(value, low), high);
    }

    SimpleSpringListener springListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            // animating stays true from the first update until the spring rests, and
            // setCheckedInternal reads it to decide whether to queue.
            animating = true;
            double value = spring.getCurrentValue();
            // With animation off, each update draws the final position for checked instead of the
            // intermediate spring value.
            if (!animate) {
                value = checked ? 1 : 0;
            }
            applyProgress(value);
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
            animating = false;
            // The queued state is applied through setChecked once the spring rests; the flag
            // is cleared either way.
            if (pendingChecked != checked && pendingApply)
                setChecked(pendingChecked);
            pendingApply = false;
        };
    };

    private void applyProgress(double progress) {
        this.progress = progress;
        // Progress 0 puts the thumb at leftPos and 1 at rightPos; the band maps the other way,
        // full thumbSize when off and TOUCH_SLOP when on.
        thumbX = (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, leftPos, rightPos);
        expandWidth = (float) SpringUtil.mapValueFromRangeToRange(1 - progress, 0, 1, TOUCH_SLOP,
                thumbSize);

        // Each colour channel moves from offBorderColor at progress 0 to onColor at 1; Color.rgb
        // makes the result opaque.
        int c1b = Color.blue(onColor);
        int c1r = Color.red(onColor);
        int c1g = Color.green(onColor);
        int c2b = Color.blue(offBorderColor);
        int c2r = Color.red(offBorderColor);
        int c2g = Color.green(offBorderColor);
        int interpolatedB = (int) SpringUtil.mapValueFromRangeToRange(1 - progress, 0, 1, c1b, c2b);
        int interpolatedR = (int) SpringUtil.mapValueFromRangeToRange(1 - progress, 0, 1, c1r, c2r);
        int interpolatedG = (int) SpringUtil.mapValueFromRangeToRange(1 - progress, 0, 1, c1g, c2g);

        // The mapping is linear and unbounded, so a progress outside 0 to 1 would give channels
        // outside 0 to 255; clamping keeps the inputs to Color.rgb in range.
        interpolatedB = clamp(interpolatedB, 0, 255);
        interpolatedR = clamp(interpolatedR, 0, 255);
        interpolatedG = clamp(interpolatedG, 0, 255);

        currentColor = Color.rgb(interpolatedR, interpolatedG, interpolatedB);
        postInvalidate();
    }

    public boolean isAnimate() {
        return animate;
    }

    /**
     * 设置是否执行动画
     *
     * @param animate
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    @Deprecated
    public void setOnCheckedChangeListener(OnSwitchCheckedListener listener) {
        this.legacyListener = listener;
        // Installs an empty OnCheckListener that replaces any set earlier, so only the legacy
        // callback reports changes.
        setOnCheckListener(new OnCheckListener() {
            @Override
            public void onCheck(View v, boolean isChecked) {
            }
        });
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.stateListener = listener;
    }

    /**
     * These colour setters only store the value: onColor and offBorderColor show at the next
     * applyProgress, offColor at the next draw, and none of them invalidates the view.
     */
    public void setOnColor(int onColor) {
        this.onColor = onColor;
    }

    public void setOffColor(int offColor) {
        this.offColor = offColor;
    }

    public void setOffBorderColor(int offBorderColor) {
        this.offBorderColor = offBorderColor;
    }
}
