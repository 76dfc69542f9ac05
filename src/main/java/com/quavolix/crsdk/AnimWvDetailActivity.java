package com.quavolix.crsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The picture detail page that "/web/special" opens (CRProtocolWebViewImp): a web page
 * (AnimWvDetailFragment) under the tapped picture, read from the extras image_url, image_width,
 * image_height and change_title_alpha; with ZOOM_FROM (the picture's left, top, width and height in
 * the calling page) the page zooms in from there.
 */
public class AnimWvDetailActivity extends WebViewActivity {

    public static final String ZOOM_FROM = "zoom_from";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float[] from = getIntent().getFloatArrayExtra(ZOOM_FROM);
        if (from != null && from[2] > 0 && from[3] > 0) {
            overridePendingTransition(0, 0);
            View page = getWindow().getDecorView();
            int screenWidth = DeviceUtils.getScreenWidth(this);
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            AnimationSet zoom = new AnimationSet(true);
            zoom.addAnimation(new ScaleAnimation(from[2] / screenWidth, 1f, from[3] / screenHeight, 1f));
            zoom.addAnimation(new TranslateAnimation(from[0], 0, from[1], 0));
            zoom.setDuration(300);
            page.startAnimation(zoom);
        }
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        return new AnimWvDetailFragment();
    }

    /**
     * Sizes the picture to the screen's width, its height kept in the picture's proportion (width
     * and height its own size; a size of 0 leaves the view as it is).
     */
    public static void resetImageViewSize(Activity activity, View imageView, float width, float height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = DeviceUtils.getScreenWidth(activity);
        params.height = Math.round(params.width * height / width);
        imageView.setLayoutParams(params);
    }
}
