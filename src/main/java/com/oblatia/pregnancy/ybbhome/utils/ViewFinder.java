/*
 * Typed shortcuts over the framework's cached view lookup. Each method finds a view under parent
 * by id through findViewCached and casts it to the requested widget type. A view of a different
 * type throws ClassCastException, and a null result passes through the cast as null.
 */
package com.oblatia.pregnancy.ybbhome.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.LoaderImageView;

public class ViewFinder {
    public static TextView findTextView(View parent, int resId) {
        return (TextView) com.oblatia.framework.ui.viewcache.ViewFinder
                .findViewCached(parent, resId);
    }

    public static View findView(View parent, int resId) {
        // The uncast form, for callers that only need a View.
        return com.oblatia.framework.ui.viewcache.ViewFinder
                .findViewCached(parent, resId);
    }

    public static ImageView findImageView(View parent, int resId) {
        return (ImageView) com.oblatia.framework.ui.viewcache.ViewFinder
                .findViewCached(parent, resId);
    }

    public static LoaderImageView findLoaderImageView(View parent, int resId) {
        return (LoaderImageView) com.oblatia.framework.ui.viewcache.ViewFinder
                .findViewCached(parent, resId);
    }

    public static Button findButton(View parent, int resId) {
        return (Button) com.oblatia.framework.ui.viewcache.ViewFinder
                .findViewCached(parent, resId);
    }

    public static RelativeLayout findRelativeLayout(View parent, int resId) {
        return (RelativeLayout) com.oblatia.framework.ui.viewcache.ViewFinder
                .findViewCached(parent, resId);
    }
}
