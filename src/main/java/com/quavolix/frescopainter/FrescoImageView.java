/*
 * Stores the state a painter records for this view, beside the image Fresco draws: a load
 * listener, the main and low-resolution requests, and the options last applied. The holder's
 * hierarchy and controller methods come from Fresco's DraweeView, which GenericDraweeView extends.
 * This class adds only these four fields with their getters and setters.
 */
package com.quavolix.frescopainter;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A Fresco drawee view that FrescoPainter can paint: it keeps the requests, listener and options
 * of its current image.
 */
public class FrescoImageView extends GenericDraweeView implements DraweeHolder {

    /**
     * All four fields start null and change only through their setters. Storing a listener here
     * does not attach it to the current controller.
     */
    private ControllerListener controllerListener;
    private ImageRequest imageRequest;
    private ImageRequest lowImageRequest;
    private ImageOptions pen;

    /**
     * Each constructor only passes its arguments to GenericDraweeView, and none sets the four
     * fields.
     */
    public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The getters return exactly what was last set, with no lookup into the controller or
     * hierarchy.
     */
    @Override
    public ControllerListener getControllerListener() {
        return controllerListener;
    }

    @Override
    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    @Override
    public ImageRequest getImageRequest() {
        return imageRequest;
    }

    @Override
    public void setImageRequest(ImageRequest request) {
        this.imageRequest = request;
    }

    @Override
    public ImageRequest getLowImageRequest() {
        return lowImageRequest;
    }

    @Override
    public void setLowImageRequest(ImageRequest request) {
        this.lowImageRequest = request;
    }

    @Override
    public ImageOptions getFrescoPainterPen() {
        return pen;
    }

    @Override
    public void setFrescoPainterPen(ImageOptions options) {
        this.pen = options;
    }
}
