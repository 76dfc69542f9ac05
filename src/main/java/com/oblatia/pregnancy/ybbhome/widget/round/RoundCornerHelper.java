/*
 * Holds the shape state for a view implementing RoundCornerView and draws its rounded or circular
 * outline. init reads the RCAttrs attributes and creates the path, rectangle, region and paint, so
 * it must run first. updateBounds then rebuilds the path for the view's size and padding.
 * clipCanvas uses that path to draw the border and erase pixels outside the shape with Porter-Duff
 * modes. refreshStrokeColor picks the border color from the view's current state and passes it to
 * the view's setStrokeColor.
 */
package com.oblatia.pregnancy.ybbhome.widget.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.oblatia.pregnancy.ybbhome.R;

import java.util.ArrayList;
import java.util.List;

public class RoundCornerHelper {
    /**
     * Corner radii as x/y pairs in Path.addRoundRect order: top-left, top-right, bottom-right,
     * bottom-left. Both values of a pair are equal, so each corner is circular.
     */
    public float[] radiusArray = new float[8];
    public Path roundPath;
    public RectF rectF;

    //用于画圆角边框
    public Paint mPaint;

    //是否使用圆形，默认为圆角
    public boolean roundAsCircle = false;

    //默认的边框颜色
    public int mDefaultStrokeColor;
    /**
     * Border color currently drawn. It starts as the color list's default, or white when no list
     * is given.
     */
    public int mStrokeColor;
    public ColorStateList mStrokeColors;
    /**
     * Border width in px; 0, the default, makes clipCanvas skip the border.
     */
    public int mStrokeWidth;
    //根据这个参数判断是否进行切割
    public boolean clipBackground = false;
    //用于绘制时的clip
    public Region region;
    public boolean isOpaque = false;
    public OnStateChangeListener mListener;


    /**
     * 初始化一些参数
     *
     * @param context
     * @param attributeSet
     */
    public void init(Context context, AttributeSet attributeSet) {

        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RCAttrs);
        roundAsCircle = ta.getBoolean(R.styleable.RCAttrs_round_as_circle, false);
        mStrokeColors = ta.getColorStateList(R.styleable.RCAttrs_rc_stroke_color);
        if (mStrokeColors != null) {
            mDefaultStrokeColor = mStrokeColors.getDefaultColor();
            mStrokeColor = mStrokeColors.getDefaultColor();
        } else {
            mDefaultStrokeColor = Color.WHITE;
            mStrokeColor = Color.WHITE;
        }
        mStrokeWidth = ta.getDimensionPixelSize(R.styleable.RCAttrs_rc_stroke_width, 0);
        clipBackground = ta.getBoolean(R.styleable.RCAttrs_clip_background, false);
        int roundCornerRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        // Each corner attribute falls back to round_corner, so one value rounds all four corners
        // and per-corner values override it.
        int roundCornerTopLeftRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, roundCornerRadius);
        int roundCornerTopRightRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, roundCornerRadius);
        int roundCornerBottomLeftRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, roundCornerRadius);
        int roundCornerBottomRightRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, roundCornerRadius);
        ta.recycle();

        radiusArray[0] = radiusArray[1] = roundCornerTopLeftRadius;
        radiusArray[2] = radiusArray[3] = roundCornerTopRightRadius;
        radiusArray[4] = radiusArray[5] = roundCornerBottomRightRadius;
        radiusArray[6] = radiusArray[7] = roundCornerBottomLeftRadius;

        rectF = new RectF();

        roundPath = new Path();
        region = new Region();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

    }

    /**
     * 当showRect改变时
     *
     * @param width
     * @param height
     */
    public void updateBounds(View v, int width, int height) {
        // The bounds start at 0,0 in view coordinates, with the size supplied by the caller.
        rectF.set(0, 0, width, height);
        updatePath(v);
    }

    /**
     * 调整path
     */
    public void updatePath(View v) {
        int width = (int) rectF.width();
        int height = (int) rectF.height();

        // The shape sits inside the padding: with width 200 and padding 10 on each side it spans
        // 10 to 190.
        RectF showRectF = new RectF();
        showRectF.left = v.getPaddingLeft();
        showRectF.top = v.getPaddingTop();
        showRectF.right = width - v.getPaddingRight();
        showRectF.bottom = height - v.getPaddingBottom();

        roundPath.reset();
        if (roundAsCircle) {

            // The radius is half the shorter padded side, but the center is the unpadded view
            // center, truncated by integer division. A 200x100 view with no padding gives radius
            // 50 at (100, 50).
            float radius = showRectF.width() >= showRectF.height() ? showRectF.height() / 2 : showRectF.width() / 2;
            PointF circlePoint = new PointF(width / 2, height / 2);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                roundPath.addCircle(circlePoint.x, circlePoint.y, radius, Path.Direction.CW);
                roundPath.moveTo(0, 0);
                roundPath.moveTo(width, height);
            } else {
                roundPath.moveTo(showRectF.left, circlePoint.y - radius);
                roundPath.addCircle(circlePoint.x, circlePoint.y - radius + radius, radius, Path.Direction.CW);
            }
        } else {
            roundPath.addRoundRect(showRectF, radiusArray, Path.Direction.CW);
        }

        // region holds the path's area limited to the padded rectangle.
        Region globalRegion = new Region((int) showRectF.left, (int) showRectF.top, (int) showRectF.right, (int) showRectF.bottom);
        region.setPath(roundPath, globalRegion);
    }

    public void clipCanvas(Canvas canvas) {
        //画边框
        if (mStrokeWidth > 0) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(mStrokeWidth * 2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(roundPath, mPaint);

            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            mPaint.setColor(mStrokeColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(roundPath, mPaint);
        }


        // The shared paint is reset to a white fill because the border pass left it in stroke
        // style; DST_IN and DST_OUT use only this color's alpha.
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        //高版本用整个矩形减去圆角路径，再擦除路径以外的部分
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // Up to N_MR1, DST_IN keeps destination pixels only where the filled path is drawn.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(roundPath, mPaint);
        } else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path rectPath = new Path();
            rectPath.addRect(0, 0, (int) rectF.width(), (int) rectF.height(), Path.Direction.CW);
            rectPath.op(roundPath, Path.Op.DIFFERENCE);
            canvas.drawPath(rectPath, mPaint);
        }
    }

    /**
     * 刷新状态
     */
    public void refreshStrokeColor(View view) {
        // Does nothing for views that are not RoundCornerView. The state set is built from the
        // view's flags so that a ColorStateList selector can match it.
        if (view instanceof RoundCornerView) {
            List<Integer> stateList = new ArrayList<>();
            if (view instanceof Checkable) {
                stateList.add(android.R.attr.state_checkable);
                if (((Checkable) view).isChecked()) {
                    stateList.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                stateList.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                stateList.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                stateList.add(android.R.attr.state_pressed);
            }
            if (view.isHovered()) {
                stateList.add(android.R.attr.state_hovered);
            }
            if (view.isSelected()) {
                stateList.add(android.R.attr.state_selected);
            }
            if (view.isActivated()) {
                stateList.add(android.R.attr.state_activated);
            }
            if (view.hasWindowFocus()) {
                stateList.add(android.R.attr.state_window_focused);
            }
            // Only a stateful list changes the color, and when no state entry matches, the current
            // mStrokeColor is kept.
            if (mStrokeColors != null && mStrokeColors.isStateful()) {
                int[] states = new int[stateList.size()];
                for (int i = 0; i < stateList.size(); i++) {
                    states[i] = stateList.get(i);
                }
                int colorForState = mStrokeColors.getColorForState(states, mStrokeColor);
                ((RoundCornerView) view).setStrokeColor(colorForState);
            }
        }
    }

    public interface OnStateChangeListener {

        /**
         * 当状态改变时所执行的方法
         *
         * @param view
         */
        void notifyStateChanged(View view, boolean isFinished);
    }
}
