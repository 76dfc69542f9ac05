/*
 * Measures itself so its height follows a fixed width-to-height ratio taken from its layout
 * attributes. The constructors read the srcWidth and srcHeight attributes once. onMeasure then
 * takes the width offered by the parent and forces an exact height of width × srcHeight / srcWidth
 * before normal frame measuring. When either attribute is 0 or absent, measuring falls through to
 * plain FrameLayout behavior.
 */
package com.oblatia.framework.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WidthFrameLayout extends FrameLayout {

    /**
     * Both values stay 0 when the view is built without attributes, which turns the ratio logic
     * off.
     */
    private int srcWidth;
    private int srcHeight;

    public WidthFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public WidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }


    private void loadAttributes(AttributeSet attrs){
        if(attrs==null){
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WidthFrameLayout);
        srcWidth =  typedArray.getInteger(R.styleable.WidthFrameLayout_srcWidth,0);
        srcHeight =  typedArray.getInteger(R.styleable.WidthFrameLayout_srcHeight,0);
        // The TypedArray must be recycled after reading.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(srcHeight !=0&& srcWidth !=0) {
            // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED,
            // so an unbounded width gives a zero-size view.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);

            width = getMeasuredWidth();

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // Integer arithmetic truncates. With width 1080 and a 16:9 source, 1080 × 9 / 16 =
            // 607.5, so the height becomes 607. The multiply happens before the divide to keep
            // precision.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * srcHeight / srcWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
