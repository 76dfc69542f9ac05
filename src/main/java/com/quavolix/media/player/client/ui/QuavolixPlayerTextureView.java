/*
 * A TextureView that hands the player a Surface built over its SurfaceTexture and lays itself out
 * to fit the video through a MeasureHelper. Each video-property setter feeds the helper and
 * requests a new layout, so onMeasure runs again and reports the helper's result.
 */
package com.quavolix.media.player.client.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView the player draws into. It sizes itself to the video (see MeasureHelper) and makes
 * the player's Surface from its SurfaceTexture; setSurface(null) drops that Surface, so the next
 * getSurface() makes one from the current texture.
 */
public class QuavolixPlayerTextureView extends TextureView implements QuavolixPlayerView {

    private final MeasureHelper measureHelper = new MeasureHelper();
    private Surface surface;

    public QuavolixPlayerTextureView(Context context) {
        super(context);
    }

    public QuavolixPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavolixPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Surface getSurface() {
        // Made lazily and then kept; while the view has no SurfaceTexture yet this returns null,
        // and a later call tries again.
        if (surface == null) {
            SurfaceTexture texture = getSurfaceTexture();
            if (texture != null) {
                surface = new Surface(texture);
            }
        }
        return surface;
    }

    public void setSurface(Surface surface) {
        // The old Surface is released only when a different one replaces it, so setting the same
        // Surface again keeps it alive.
        if (this.surface != null && this.surface != surface) {
            this.surface.release();
        }
        this.surface = surface;
    }

    public MeasureHelper getMeasureHelper() {
        return measureHelper;
    }

    public void setVideoSize(int width, int height) {
        measureHelper.setVideoSize(width, height);
        requestLayout();
    }

    public void setVideoSampleAspectRatio(int num, int den) {
        measureHelper.setVideoSampleAspectRatio(num, den);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        measureHelper.setVideoRotation(degree);
        // The view itself is also turned by the same degrees, which pairs with the helper's spec
        // swap so the turned video fits the parent.
        setRotation(degree);
        requestLayout();
    }

    public void setAllowFullScreenRatio(boolean allow) {
        measureHelper.setAllowFullScreenRatio(allow);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes only from the helper; TextureView's own measuring is not used.
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }
}
