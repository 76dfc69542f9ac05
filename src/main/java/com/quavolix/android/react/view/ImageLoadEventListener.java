/*
 * Turns Fresco image controller callbacks into React image load events for one view. Submitting a
 * request dispatches event type 4. A final image with size info dispatches type 2, carrying the
 * uri, width and height, followed by type 3. A failure dispatches type 1 followed by type 3.
 */
package com.quavolix.android.react.view;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.image.ImageLoadEvent;

import javax.annotation.Nullable;

public class ImageLoadEventListener<INFO> extends BaseControllerListener {
    final EventDispatcher dispatcher;
    final int viewId;
    /**
     * Set through setUri before the load completes so that the type 2 event carries it; until then
     * it is null.
     */
    String uri;

    public ImageLoadEventListener(EventDispatcher dispatcher, int viewId) {
        this.dispatcher = dispatcher;
        this.viewId = viewId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getViewId() {
        return this.viewId;
    }

    public void onSubmit(String id, Object callerContext) {
        this.dispatcher.dispatchEvent(new ImageLoadEvent(this.getViewId(), 4));
    }

    public void onFinalImageSet(String id, @Nullable Object callerContext, @Nullable Animatable animatable) {
        // The caller context is what gets cast to ImageInfo here. A null context dispatches
        // nothing, and any other type throws ClassCastException.
        ImageInfo imageInfo = (ImageInfo)callerContext;
        this.dispatchFinalImage(id, imageInfo, animatable);
    }

    public void dispatchFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        if (imageInfo != null) {
            this.dispatcher.dispatchEvent(new ImageLoadEvent(this.getViewId(), 2, this.uri, imageInfo.getWidth(), imageInfo.getHeight()));
            this.dispatcher.dispatchEvent(new ImageLoadEvent(this.getViewId(), 3));
        }
    }

    public void onFailure(String id, Throwable throwable) {
        this.dispatcher.dispatchEvent(new ImageLoadEvent(this.getViewId(), 1));
        this.dispatcher.dispatchEvent(new ImageLoadEvent(this.getViewId(), 3));
    }
}
