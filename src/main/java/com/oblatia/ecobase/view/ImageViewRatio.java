/*
 * Sizes a FrameLayout from a width-to-height ratio set by the ratio and relative XML attributes or
 * by the setters. With RELATIVE_WIDTH and an exact width spec, the height is derived from the
 * screen width; with RELATIVE_HEIGHT and an exact height spec, the width is derived from the given
 * height. Any other case, including a ratio of 0, uses ordinary FrameLayout measuring.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.DisplayUtils;

public class ImageViewRatio extends FrameLayout {
    public static final int RELATIVE_WIDTH = 0;
    public static final int RELATIVE_HEIGHT = 1;

    private float ratio;        // 宽高比
    private int relative = RELATIVE_WIDTH; // 是以宽/高比

    public ImageViewRatio(Context context) {
        super(context);
    }

    public ImageViewRatio(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageViewRatio);
        ratio = ta.getFloat(R.styleable.ImageViewRatio_ratio, 0);
        relative = ta.getInt(R.styleable.ImageViewRatio_relative, RELATIVE_WIDTH);
        ta.recycle();
    }

    /**
     * Takes effect on the next measure pass; this setter does not request a layout itself.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Values other than RELATIVE_WIDTH or RELATIVE_HEIGHT are ignored.
     */
    public void setRelative(int relative) {
        if (relative > RELATIVE_HEIGHT || relative < RELATIVE_WIDTH) {
            return;
        }

        this.relative = relative;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int srcWidth = DisplayUtils.getScreenWidth(super.getContext());

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        //calculate the correct height
        if (wMode == MeasureSpec.EXACTLY && ratio != 0 && relative == RELATIVE_WIDTH) {
            // Starts from the screen width, not the spec's size, minus horizontal padding. For
            // example, a 1080 px screen with no padding and ratio 2 gives children 1080 x 540,
            // where adding 0.5 rounds to the nearest pixel.
            int width = srcWidth - getPaddingLeft() - getPaddingRight();
            int height = (int) (width / ratio + 0.5f);
            measureChildren(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

            setMeasuredDimension(srcWidth, height + getPaddingBottom() + getPaddingTop());
        } else if (hMode == MeasureSpec.EXACTLY && ratio != 0 && relative == RELATIVE_HEIGHT) {
            // For example, an exact height of 300 with no padding and ratio 1.5 gives width 450;
            // the measured height stays at the spec size.
            int height = hSize - getPaddingBottom() - getPaddingTop();
            int width = (int) (height * ratio + 0.5f);
            measureChildren(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

            setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), hSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
