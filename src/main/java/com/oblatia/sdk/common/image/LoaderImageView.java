/*
 * Fresco image view that adds only a source string, stored by setSource and returned by getSource,
 * with no other use here. ImageHeicLoader matches pending decodes against the view's tag, not this
 * value.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quavolix.frescopainter.FrescoImageView;

public class LoaderImageView extends FrescoImageView {
    private String mSource;

    public LoaderImageView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaderImageView(Context context) {
        super(context);
    }

    public LoaderImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public void setSource(String source){
        mSource = source;
    }
    public String getSource(){
        return mSource;
    }
}
