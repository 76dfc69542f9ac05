/*
 * Hides a video countdown view when its Activity pauses or when the ViewPager holding it changes
 * page. onAttachedToWindow registers Activity lifecycle callbacks on the Application and hooks the
 * nearest ViewPager ancestor. onDetachedFromWindow undoes both, so the two calls must come in
 * pairs, or the Application keeps calling into this helper.
 */
package com.quavolix.crsdk.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;

public class VideoCountDownStatusHelper {
    private CRVideoCountDownView mAdVideoCountDownView;
    private static final String TAG = "VideoCountDownStatusHelper";
    /**
     * The nearest ViewPager ancestor found on attach; it stays null when the view is not inside
     * one.
     */
    private ViewPager mViewPager;


    public VideoCountDownStatusHelper(CRVideoCountDownView adVideoCountDownView) {
        mAdVideoCountDownView = adVideoCountDownView;
    }

    public void onAttachedToWindow() {
        // The callbacks are registered on the Application, so they fire for every Activity in the
        // app and are filtered in onActivityPaused.
        Application application = (Application) mAdVideoCountDownView.getContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(callbacks);
        findViewPager();
        if (mViewPager != null)
            mViewPager.addOnPageChangeListener(changeListener);
    }

    public void onDetachedFromWindow() {
        Application application = (Application) mAdVideoCountDownView.getContext().getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(callbacks);
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(changeListener);
        }
    }

    private void findViewPager() {
        // Walks up through ViewGroup parents and stops at the first ViewPager, or at the first
        // parent that is not a ViewGroup, such as the root of the view hierarchy.
        ViewParent parent = mAdVideoCountDownView.getParent();
        while (parent != null) {
            if (parent instanceof ViewGroup) {
                if (parent instanceof ViewPager) {
                    mViewPager = (ViewPager) parent;
                    break;
                } else {
                    parent = parent.getParent();
                }
            } else {
                break;
            }
        }
    }

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any page selection hides the view, whatever the position.
            mAdVideoCountDownView.setVisibility(View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The check compares by identity, so it only matches when the view's context is the
            // paused Activity itself.
            if (activity == mAdVideoCountDownView.getContext()) {
                mAdVideoCountDownView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mAdVideoCountDownView.getContext();
        }
    };
}
