/*
 * Exposes the pregnancy home screen's state to collaborators: the current week value, the current
 * and today's page positions, the hosting fragment and activity. It also lets one
 * HomeActionHandler be registered to receive position changes, back-press interception queries and
 * show/hide events.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.iface;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 孕周首页对外提供的上下文。
 */
public interface PregnancyHomeContext {

    /**
     * @return 当前孕周
     */
    int getPregnancyRange();

    /**
     * @return 当前页位置
     */
    int getCurrentPosition();

    /**
     * @return 今天所在的位置
     */
    int getTodayPosition();

    /**
     * @return 孕周首页 Fragment
     */
    Fragment getHomeFragment();

    /**
     * @return 宿主 Activity
     */
    FragmentActivity getActivity();

    /**
     * 注册首页动作处理器。
     */
    void setHomeActionHandler(HomeActionHandler handler);

    /**
     * Callback registered through setHomeActionHandler; the shouldInterceptBack result is a
     * boolean the home screen can consult before handling back itself.
     */
    interface HomeActionHandler {
        void onPositionChanged(int from, int to);

        boolean shouldInterceptBack();

        void onHomeShown();

        void onHomeHidden();
    }
}
