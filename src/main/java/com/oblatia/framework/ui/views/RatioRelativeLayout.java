/*
 * Makes its height follow its width by a width-to-height ratio, read from the view_ratio attribute
 * or set through setRatio; a ratio of zero or less leaves measuring to the parent's height spec.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

/**
 * 按宽高比设置高度的RelativeLayout，如 1:1 正方形、4:3、16:9等
 */
public class RatioRelativeLayout extends RelativeLayout {

    /**
     * Width divided by height; stays 0 when no attribute set is given or the attribute is absent.
     */
    private float ratio;

    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        ratio = a.getFloat(R.styleable.RatioRelativeLayout_view_ratio, 0.0f);
        // The TypedArray must be recycled after reading so it can be reused.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the width size divided by ratio, truncated to an int: a width of 1080 with
        // ratio 1.5 gives an exact height of 720.
        heightMeasureSpec = ratio > 0 ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio),
                        MeasureSpec.EXACTLY) :
                heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置ratio
     */
    public void setRatio(float _ratio) {
        ratio = _ratio;
        // Needed so the new ratio takes effect at the next measure pass.
        requestLayout();
    }

}
