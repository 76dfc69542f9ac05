/*
 * Pans this image view's drawable sideways as a discrollve ratio changes, giving a parallax slide
 * when the drawable is wider than the view. onDiscrollve works out how far the image overhangs the
 * view, scaling it to center-crop size first through recomputeImageMatrix when shouldCenterCrop is
 * set. moveTo then sets the X translation of the current image matrix to that offset.
 * setImageScaleType separately switches to CENTER_CROP for bitmaps no wider than the screen minus
 * 30dp.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavolix.crsdk.util.CRSytemUtil;

public class CRParallaxImageView extends AppCompatImageView implements Discrollvable {
    private static final String TAG = "CRParallaxImageView";
    private int mOffset;
    private final float DEFAULT_PARALLAX_RATIO = 1.2f;
    private float parallaxRatio = DEFAULT_PARALLAX_RATIO;
    private boolean DEFAULT_CENTER_CROP = true;
    private boolean shouldCenterCrop = DEFAULT_CENTER_CROP;

    public CRParallaxImageView(Context context) {
        super(context);
    }

    public CRParallaxImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRParallaxImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void onDiscrollve(float discrollveRatio) {
        if (getDrawable() == null) {
            return;
        }

        Drawable d = this.getDrawable();
        int orginWidth = d.getIntrinsicWidth();
        // The check uses the unscaled intrinsic width, so a drawable narrower than the view
        // returns here even if center crop would enlarge it.
        if (getWidth() >= orginWidth) {
            // no need to move
            return;
        }
        float compatScale = 1F;

        int imageWidth = orginWidth;
        // Example: intrinsic width 800 and scale 1.5 give imageWidth 1200; in a 1000-wide view
        // with ratio 0.5 the offset is -(1200-1000)*0.5 = -100.
        if (shouldCenterCrop) {
            compatScale = recomputeImageMatrix();
            imageWidth = (int) (compatScale * orginWidth);

        }
        // Ratio 0 keeps the left edges aligned and ratio 1 lines up the right edges.
        moveTo(-(imageWidth - getWidth()) * discrollveRatio, compatScale);
    }


    @Override
    public void onResetDiscrollve() {
    }

    // returns the scale at which the drawable fills the padded view area (center crop)
    private float recomputeImageMatrix() {
        int mDrawableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int mDrawableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        int mDrawableIntrinsicHeight = getDrawable().getIntrinsicHeight();
        int mDrawableIntrinsicWidth = getDrawable().getIntrinsicWidth();

        float scale;
        // Compares aspect ratios by cross-multiplying instead of dividing. If the drawable is
        // relatively wider than the padded area, its height is fitted and its width overflows;
        // otherwise its width is fitted. Example: 800x400 into 400x400 gives 320000 > 160000, so
        // scale = 400/400 = 1.
        if (mDrawableIntrinsicWidth * mDrawableHeight > mDrawableIntrinsicHeight * mDrawableWidth) {
            scale = (float) mDrawableHeight / (float) mDrawableIntrinsicHeight;
        } else {
            scale = (float) mDrawableWidth / (float) mDrawableIntrinsicWidth;
        }
        return scale;
    }

    public void setImageScaleType(Bitmap result) {
        if (result != null) {
            int screenWidth = CRSytemUtil.getScreenWidth();
            int witdhOffset = CRSytemUtil.dp2pix(30);

            // Bitmaps up to screen width minus 30dp get CENTER_CROP, and wider ones keep whatever
            // scale type is already set.
            if (result.getWidth() <= screenWidth - witdhOffset) {
                this.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

    }

    private void moveTo(float offset, float compatScale) {

        Matrix matrix = getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        // Subtracting the current X translation makes the move absolute: afterwards MTRANS_X
        // equals offset. The matrix scale is left as getImageMatrix returned it.
        matrix.postTranslate(offset - values[Matrix.MTRANS_X], 0);
        setImageMatrix(matrix);
        invalidate();
    }
}
