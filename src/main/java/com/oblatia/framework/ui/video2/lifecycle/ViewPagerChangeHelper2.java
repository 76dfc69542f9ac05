/*
 * Pauses and resets the video whenever the ViewPager that contains it selects a page. attach walks
 * up the parents to the nearest ViewPager and registers a page-change listener. Only
 * onPageSelected acts, and only when the video view reports both isCurrentBridge and
 * isUseVideoInViewPagerChangeHelper. Full-screen and floating-window modes skip the search and the
 * registration.
 */
package com.oblatia.framework.ui.video2.lifecycle;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtil;

/**
 * 在ViewPager中的自动暂停播放
 */
public class ViewPagerChangeHelper2 {
    private static final String TAG = "f";
    private BaseVideoView videoView;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The selected position is never compared with the video's own page, so any selection
            // pauses, even one that returns to the page holding the video.
            if (!videoView.isCurrentBridge()) {
                return;
            }
            if (videoView.isUseVideoInViewPagerChangeHelper()) {
                LogUtil.e(TAG, "VideoInViewPagerChangeHelper...onPageSelected....pausePlay");
                videoView.pausePlay();
                videoView.initView();
            } else {
                return;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public ViewPagerChangeHelper2(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    public void attach() {
        // findViewPager never clears viewPager, so when it skips or finds nothing, a pager found
        // by an earlier attach is still used here.
        findViewPager();
        if (viewPager == null || videoView.getOperateLayout().isFullScreen() || videoView.getOperateLayout().isFloatWindow()) {
            return;
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public void detach() {
        // Not skipped by the current mode, so a listener added earlier is removed even if the
        // mode changed in between.
        if (viewPager == null) {
            return;
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * 查找ViewPager
     */
    private void findViewPager() {
        if (videoView.getOperateLayout().isFullScreen() || videoView.getOperateLayout().isFloatWindow()) {
            return;
        }
        // Starts at the direct parent and stops at a null or non-ViewGroup parent such as the view
        // root; only the nearest ViewPager is kept.
        ViewParent currentParent = videoView.getParent();//从直接父布局开始向上查找
        while (currentParent != null) {
            if (!(currentParent instanceof ViewGroup)) {
                break;
            }
            if (currentParent instanceof ViewPager) {
                viewPager = (ViewPager) currentParent;
                break;
            }
            currentParent = currentParent.getParent();
        }
        LogUtil.d(TAG, "findViewPager...mViewPager=" + viewPager);
    }
}
