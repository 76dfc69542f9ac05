/*
 * Shows an image, cropped to fill the space, in a square whose side is the width the parent
 * allows, whatever height it offers.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.LoaderImageView;

public class SquareWidthImageView extends LoaderImageView {

    public SquareWidthImageView(Context context) {
        this(context, null);
    }

    public SquareWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public SquareWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaleType();
    }

    private void initScaleType() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST specs and 0 when the spec
        // is unspecified, so a width spec of AT_MOST 300 gives a side of 300.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();

        // noinspection SuspiciousNameCombination
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Reusing the exact width spec as the height spec makes the final measure square.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
