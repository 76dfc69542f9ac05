/*
 * Clips a bitmap to rounded corners as an image pipeline postprocessor. Each corner's radius comes
 * from the per-corner radii array when that entry is set, else from the single border radius, else
 * zero. If all four corners are zero the base class copies the bitmap unchanged. Otherwise the
 * radii are mapped through the inverse of the scale type's transform into bitmap pixels, and the
 * source is painted through a shader into a rounded-rectangle path on the output.
 */
package com.quavolix.android.react.view.rounded;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.react.uimanager.FloatUtil;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.yoga.YogaConstants;

import javax.annotation.Nullable;

public class RoundedPostprocessor extends BasePostprocessor {

    /**
     * Shared by every instance and overwritten on each getComputedRadii call, so a caller must
     * copy the values if it keeps them; process fills its own local array instead.
     */
    private static float[] cachedRadii = new float[4];
    private float borderRadius;
    private ScalingUtils.ScaleType scaleType;
    /**
     * When non-null it must hold at least four entries, one per corner; an undefined entry falls
     * back to the border radius.
     */
    @Nullable
    private float[] radii;

    public RoundedPostprocessor() {
        this.scaleType = ImageResizeMode.defaultValue();
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setRadii(float[] radii) {
        this.radii = radii;
    }

    public float[] getComputedRadii() {
        this.computeRadii(cachedRadii);
        return cachedRadii;
    }

    /**
     * srcRadii needs four entries and dstRadii eight, because Path.addRoundRect takes an x and a y
     * radius per corner; both get the same value. The transform is built for the bitmap's own
     * bounds and size, so its inverse rescales radii given in view units into bitmap pixels.
     */
    void mapRadii(Bitmap source, float[] srcRadii, float[] dstRadii) {
        Matrix transformMatrix = new Matrix();
        Matrix inverseMatrix = new Matrix();
        this.scaleType.getTransform(transformMatrix, new Rect(0, 0, source.getWidth(), source.getHeight()), source.getWidth(), source.getHeight(), 0.0F, 0.0F);
        transformMatrix.invert(inverseMatrix);
        dstRadii[0] = inverseMatrix.mapRadius(srcRadii[0]);
        dstRadii[1] = dstRadii[0];
        dstRadii[2] = inverseMatrix.mapRadius(srcRadii[1]);
        dstRadii[3] = dstRadii[2];
        dstRadii[4] = inverseMatrix.mapRadius(srcRadii[2]);
        dstRadii[5] = dstRadii[4];
        dstRadii[6] = inverseMatrix.mapRadius(srcRadii[3]);
        dstRadii[7] = dstRadii[6];
    }

    public void process(Bitmap output, Bitmap source) {
        float[] cachedRadii = new float[4];
        this.computeRadii(cachedRadii);
        output.setHasAlpha(true);
        // With all four corners at zero there is nothing to clip, so the base class copies the
        // source as is.
        if (FloatUtil.floatsEqual(cachedRadii[0], 0.0F) && FloatUtil.floatsEqual(cachedRadii[1], 0.0F) && FloatUtil.floatsEqual(cachedRadii[2], 0.0F) && FloatUtil.floatsEqual(cachedRadii[3], 0.0F)) {
            super.process(output, source);
        } else {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // CLAMP repeats edge pixels outside the bitmap; the path drawn below spans exactly the
            // bitmap bounds.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(output);
            float[] mappedRadii = new float[8];
            this.mapRadii(source, cachedRadii, mappedRadii);
            Path pathForBorderRadius = new Path();
            pathForBorderRadius.addRoundRect(new RectF(0.0F, 0.0F, (float) source.getWidth(), (float) source.getHeight()), mappedRadii, Path.Direction.CW);
            canvas.drawPath(pathForBorderRadius, paint);
        }
    }

    /**
     * Example: borderRadius 8 with radii {undefined, 4, undefined, undefined} gives {8, 4, 8, 8}.
     * An undefined borderRadius with null radii gives all zeros.
     */
    private void computeRadii(float[] computedRadii) {
        float defaultBorderRadius = !YogaConstants.isUndefined(this.borderRadius) ? this.borderRadius : 0.0F;
        computedRadii[0] = this.radii != null && !YogaConstants.isUndefined(this.radii[0]) ? this.radii[0] : defaultBorderRadius;
        computedRadii[1] = this.radii != null && !YogaConstants.isUndefined(this.radii[1]) ? this.radii[1] : defaultBorderRadius;
        computedRadii[2] = this.radii != null && !YogaConstants.isUndefined(this.radii[2]) ? this.radii[2] : defaultBorderRadius;
        computedRadii[3] = this.radii != null && !YogaConstants.isUndefined(this.radii[3]) ? this.radii[3] : defaultBorderRadius;
    }
}
