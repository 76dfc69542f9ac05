/*
 * Zoomable Fresco view that adds only a source string, kept by setSource and getSource.
 * ImageHeicLoader checks the view's tag, not this source, before setting a decoded image.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.frescopainter.FrescoZoomView;

public class LoaderZoomView extends FrescoZoomView {
    private String source;

    public LoaderZoomView(Context context) {
        super(context);
    }

    public LoaderZoomView(Context context, AttributeSet arrts) {
        super(context, arrts);
    }

    public LoaderZoomView(Context context, AttributeSet arrts, int defStyle) {
        super(context, arrts, defStyle);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
