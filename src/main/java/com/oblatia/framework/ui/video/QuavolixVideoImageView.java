package com.oblatia.framework.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image laid over a video surface: the paused frame (or cover) shown while the player is not
 * drawing. It fills its box, cropping the frame as the video surface does.
 */
public class QuavolixVideoImageView extends ImageView {

    public QuavolixVideoImageView(Context context) {
        this(context, null);
    }

    public QuavolixVideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuavolixVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
