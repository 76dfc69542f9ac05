/*
 * A single shared registry for page-view tracking that records which activities and fragments are
 * watched only at fragment level and which fragment each activity shows on top.
 * putActivityWithTopFragment fills two maps: one holds the latest fragment for each activity and
 * the other every distinct fragment seen for it. switchTab reads the current top fragment and
 * posts a hidden event for it on EventBus. It then records the new fragment and posts a visible
 * event for it. Both events carry extras taken from the activity.
 */
package com.oblatia.framework.ui.watch;

import android.app.Activity;

import com.oblatia.framework.bean.UIVisibleEvent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.core.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面相关打点的控制类
 */
public class UIWatcherController {
    private static final String TAG = "UIWatcherController";

    private static UIWatcherController instance;

    // 只监听在fragment中存在的activity列表
    private List<String> mListOnlyWatchFragmentActivitys = new ArrayList<String>();
    // 只监听fragment列表
    private List<String> mListOnlyWatchFragments = new ArrayList<String>();
    // activity与它所显示的top-fragment的映射表，注意一个activity对应多个mActivityWithTopFragmentMap时，后添加进来的替换先添加进来的
    //    --> activity, topfragment
    public HashMap<String, String> mActivityWithTopFragmentMap = new HashMap<String, String>();
    // activity与它所显示的top-fragment的映射表，可以一个activity对应多个
    //    --> activity, topfragment1 + topfragment2 + topfragment3
    public HashMap<String, List<String>> mActivityWithTopFragmentMapList = new HashMap<String, List<String>>();

    /**
     * The instance is created lazily under a class lock; the constructor is public, though, so
     * instances made directly do not share state with this one.
     */
    public static UIWatcherController getInstance() {
        if (instance == null) {
            synchronized (UIWatcherController.class) {
                if (instance == null) {
                    instance = new UIWatcherController();
                }
            }
        }
        return instance;
    }

    /**
     * Each new controller starts with "SeeyouActivity" in the list of activities watched only
     * through their fragments.
     */
    public UIWatcherController() {
        mListOnlyWatchFragmentActivitys.add("SeeyouActivity");
    }

    public List<String> getListOnlyWatchFragmentActivitys() {
        return mListOnlyWatchFragmentActivitys;
    }

    /**
     * The given list is stored by reference and may be null; after that the add method does
     * nothing and the matching check returns false.
     */
    public void setListOnlyWatchFragmentActivitys(List<String> mListOnlyWatchFragmentActivitys) {
        this.mListOnlyWatchFragmentActivitys = mListOnlyWatchFragmentActivitys;
    }

    public void addOnlyWatchFragmentActivity(String activityName) {
        if (activityName == null) {
            return;
        }
        // The contains check keeps the list free of duplicates, so repeated adds of the same name
        // leave a single entry.
        if (mListOnlyWatchFragmentActivitys != null && !mListOnlyWatchFragmentActivitys.contains(activityName)) {
            mListOnlyWatchFragmentActivitys.add(activityName);
        }
    }

    public void setListOnlyWatchFragments(List<String> mListOnlyWatchFragments) {
        this.mListOnlyWatchFragments = mListOnlyWatchFragments;
    }

    public void addOnlyWatchFragment(String fragmentName) {
        if (fragmentName == null) {
            return;
        }
        if (mListOnlyWatchFragments != null && !mListOnlyWatchFragments.contains(fragmentName)) {
            mListOnlyWatchFragments.add(fragmentName);
        }
    }

    /**
     * 判断fragment是否属于仅需监听的fragment
     *
     * @param fragmentName
     * @return true: 是； false: 不是
     */
    public boolean isInOnlyWatchFragments(String fragmentName) {
        // A null name or a null or empty list gives false, not an error.
        if (fragmentName == null || mListOnlyWatchFragments == null || mListOnlyWatchFragments.size() == 0) {
            return false;
        }
        return mListOnlyWatchFragments.contains(fragmentName);
    }

    /**
     * 判断activity是否属于仅需监听fragment的activity
     *
     * @param activityName
     * @return true: 是； false: 不是
     */
    public boolean isInOnlyWatchFragmentActivitys(String activityName) {
        if (activityName == null || mListOnlyWatchFragmentActivitys == null || mListOnlyWatchFragmentActivitys.size() == 0) {
            return false;
        }
        return mListOnlyWatchFragmentActivitys.contains(activityName);
    }

    /**
     * 保存当前activity显示的top-fragment
     *
     * @param activityName  activity name
     * @param fragmentName  fragment name
     */
    public void putActivityWithTopFragment(String activityName, String fragmentName) {
        if (activityName == null || fragmentName == null) {
            return;
        }
        // The single-value map always ends with the newest fragment for the activity, while the
        // list map only grows. For example, putting F1, then F2, then F1 for activity A leaves A
        // mapped to F1 and the list [F1, F2].
        if (mActivityWithTopFragmentMap.containsKey(activityName)) {
            mActivityWithTopFragmentMap.remove(activityName);
        }
        mActivityWithTopFragmentMap.put(activityName, fragmentName);
        if (mActivityWithTopFragmentMapList.containsKey(activityName)) {
            List<String> fragmentList = mActivityWithTopFragmentMapList.get(activityName);
            if (!fragmentList.contains(fragmentName)) {
                fragmentList.add(fragmentName);
            }
        } else {
            List<String> fragmentList = new ArrayList<String>();
            fragmentList.add(fragmentName);
            mActivityWithTopFragmentMapList.put(activityName, fragmentList);
        }
    }

    /**
     * 获取activity显示的top fragment
     *
     * @param activityName activity name
     * @return fragment name
     */
    public String getActivityTopFragmentName(String activityName) {
        if (activityName == null) {
            return null;
        }
        return mActivityWithTopFragmentMap.get(activityName);
    }

    /**
     * 该activity中是否已经存在过传入的fragment
     *
     * @param activityName activity name
     * @param fragmentName fragment name
     * @return true: 是；false: 否
     */
    public boolean isThisFragmentExistedBefore(String activityName, String fragmentName) {
        if (activityName == null || fragmentName == null
                || mActivityWithTopFragmentMapList == null
                || mActivityWithTopFragmentMapList.size() == 0) {
            return false;
        }
        // True only when the fragment was recorded for this activity at some point; replacing the
        // top fragment does not remove it from the list.
        if (mActivityWithTopFragmentMapList.containsKey(activityName) && mActivityWithTopFragmentMapList.get(activityName).contains(fragmentName)) {
            return true;
        }
        return false;
    }

    /**
     * 根据传入的栏目切换pageview打点
     *
     * @param activityName activity名
     * @param fragmentName 根据选择的tab对应的fragment名
     */
    public void switchTab(Activity activity, String activityName, String fragmentName) {
        if (activityName == null || fragmentName == null) {
            return;
        }
        try {
            // Nothing is posted or recorded until a top fragment already exists for the activity,
            // so the first fragment must be set through putActivityWithTopFragment. Switching to
            // the fragment that is already on top still posts a hidden and then a visible event
            // for it.
            String lastFragmentName = getActivityTopFragmentName(activityName);
            if (lastFragmentName == null) {
                return;
            }
            EventBus.getDefault().post(new UIVisibleEvent(false, lastFragmentName, getExtra(activity)));
            LogUtil.d(TAG, "watcher send UIVisibleEvent false:"+ lastFragmentName+ "<===>:" + activityName);
            putActivityWithTopFragment(activityName, fragmentName);
            EventBus.getDefault().post(new UIVisibleEvent(true, fragmentName, getExtra(activity)));
            LogUtil.d(TAG, "watcher send UIVisibleEvent true:"+ fragmentName+ "<===>:" + activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, Object> getExtra(Activity activity) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A null activity or one that is not a VelmefenActivity gives an empty map.
        if (activity != null && activity instanceof VelmefenActivity) {
            VelmefenActivity velmefenActivity = (VelmefenActivity) activity;
            map = velmefenActivity.buildGaExtra();
        }
        return map;
    }

}
