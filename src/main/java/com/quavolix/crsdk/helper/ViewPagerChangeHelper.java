/*
 * Connects a CRItemReleaseView to the nearest ViewPager above it. On attach it finds that pager,
 * tells the view the pager's current item and forwards each page selection to the view's
 * onPageSelected. Detaching removes the listener.
 */
package com.quavolix.crsdk.helper;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quavolix.crsdk.view.base.CRItemReleaseView;

public class ViewPagerChangeHelper {
    private static final String TAG = "ViewPagerChangeHelper";
    private CRItemReleaseView mAdItemReleaseView;
    private ViewPager mViewPager;

    public ViewPagerChangeHelper(CRItemReleaseView adItemReleaseView) {
        this.mAdItemReleaseView = adItemReleaseView;
    }

    public void onAttachedToWindow() {
        findViewPager();
        if (mViewPager != null)
            mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    public void onDetachedFromWindow() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
    }

    /**
     * Ends at the first ViewPager or at the first parent that is not a ViewGroup. The current item
     * is pushed at once, so the view starts in step with the pager before any selection event.
     */
    private void findViewPager() {
        if (mAdItemReleaseView == null)
            return;
        ViewParent parent = mAdItemReleaseView.getParent();
        while (parent != null) {
            if (parent instanceof ViewGroup) {
                if (parent instanceof ViewPager) {
                    mViewPager = (ViewPager) parent;
                    if (mAdItemReleaseView != null) {
                        mAdItemReleaseView.setCurrentItem(mViewPager.getCurrentItem());
                    }
                    break;
                } else {
                    parent = parent.getParent();
                }
            } else {
                break;
            }
        }
    }

    /**
     * Only page selections are forwarded; scroll progress and state changes are ignored.
     */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mAdItemReleaseView.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
