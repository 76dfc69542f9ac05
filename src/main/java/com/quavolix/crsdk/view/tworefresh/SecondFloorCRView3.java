package com.quavolix.crsdk.view.tworefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.crsdk.view.CRMainView;

/**
 * The second floor opened over the home page: the ad's page fills the screen under a picture of
 * the home page taken just before, and that picture slides down from marginTop and off the
 * screen over duration ms, as if the page were pulled down to the floor below.
 */
public class SecondFloorCRView3 {

    public static class Builder {
        private final Activity mActivity;
        private int mMarginTop;
        private int mDuration;
        private Bitmap mBitmap;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder initData(int marginTop, int duration, int margin, Bitmap bitmap) {
            mMarginTop = marginTop + margin;
            mDuration = duration;
            mBitmap = bitmap;
            return this;
        }

        public void show() {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            final FrameLayout layer = new FrameLayout(mActivity);
            CRMainView mainView = new CRMainView(mActivity);
            layer.addView(mainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainView.addWebView();
            if (mBitmap == null) {
                return;
            }
            final ImageView cover = new ImageView(mActivity);
            cover.setImageBitmap(mBitmap);
            cover.setScaleType(ImageView.ScaleType.FIT_START);
            layer.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cover.setTranslationY(mMarginTop);
            cover.animate().translationY(content.getHeight() > 0 ? content.getHeight() : 2000).setDuration(Math.max(mDuration, 0))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            layer.removeView(cover);
                        }
                    }).start();
        }
    }
}
