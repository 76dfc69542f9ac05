package com.oblatia.seeyoubaby.circle.widgets.largeimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a long image (the share poster) at the view's width, its height following the image's
 * proportions, so that a scroll view around it shows the whole image. It never zooms.
 */
public class LargeImageView extends ImageView {

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
    }

    /** The poster page turns zooming off; this view has none to turn on. */
    public void setScaleEnabled(boolean scaleEnabled) {
    }
}
