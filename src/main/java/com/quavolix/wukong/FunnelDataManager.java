/*
 * Builds a funnel string of numbered steps from app lifecycle events and page callbacks and hands
 * it to the batch system. recordStep joins steps, each written as "step" or "step:path", with
 * "->". The constructor registers the task with BatchManager, which calls execute. execute sends
 * the string as the "data" of the "whmd-page" event and then resets it to empty. The constructor
 * also registers with EventBus, which delivers the onEventMainThread handlers.
 */
package com.quavolix.wukong;

import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.bean.FragmentGoneEvent;
import com.oblatia.framework.bean.FragmentVisibleEvent;
import com.oblatia.framework.bean.UIVisibleEvent;
import com.oblatia.framework.statistics.batch.BatchTask;
import com.oblatia.framework.statistics.batch.manager.BatchManager;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.view.BiLog;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class FunnelDataManager extends BatchTask implements FunnelListener {

    private static final String TAG = "FunnelDataManager";

    /**
     * Holder class: the instance, and with it both registrations, is created on the first
     * getInstance call.
     */
    static class InstanceHolder {

        static final FunnelDataManager instance = new FunnelDataManager();
    }

    public static FunnelDataManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts as "1", which the first onPageCreate drops if nothing else has been recorded.
     */
    private String funnelPath = "1";

    public FunnelDataManager() {
        EventBus.getDefault().register(this);
        BatchManager.getInstance().addTask(this);
    }

    @Override
    public void execute() {
        IStat stat = ProtocolInterpreter.getDefault().create(IStat.class);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("data", funnelPath);
        stat.onEventGa("whmd-page", map);
        // Reset after each send, so the next batch carries only new steps; an execute with no new
        // steps sends an empty string.
        funnelPath = "";
    }


    public void onEventMainThread(AppForegroundEvent foregroundEvent) {
        BiLog.logDebug(TAG, "返回前台");
        recordStep("2", null);
    }

    public void onEventMainThread(AppBackgroundEvent backgroundEvent) {
        BiLog.logDebug(TAG, "退到后台");
        recordStep("5", null);
    }

    public void onEventMainThread(UIVisibleEvent uiVisibleEvent) {
        if (uiVisibleEvent.visible) {
            BiLog.logDebug(TAG, "UIVisibleEvent，页面可见：" + uiVisibleEvent.path);
            recordStep("3", uiVisibleEvent.path);
        } else {
            BiLog.logDebug(TAG, "UIVisibleEvent，页面不可见" + uiVisibleEvent.path);
            recordStep("4", uiVisibleEvent.path);
        }

    }

    public void onEventMainThread(FragmentVisibleEvent fragmentVisibleEvent) {
        BiLog.logDebug(TAG, "FragmentVisibleEvent，页面可见：" + fragmentVisibleEvent.getPageName());
        recordStep("3", fragmentVisibleEvent.getPageName());
    }

    public void onEventMainThread(FragmentGoneEvent fragmentGoneEvent) {
        BiLog.logDebug(TAG, "FragmentGoneEvent，页面不可见：" + fragmentGoneEvent.getPageName());
        recordStep("4", fragmentGoneEvent.getPageName());
    }


    @Override
    public void onPageShow(String className) {

    }

    private boolean firstLaunch = true;


    @Override
    public void onPageCreate(String className) {
        if (firstLaunch) {
            BiLog.logDebug(TAG, "初次启动");
            firstLaunch = false;
            // When only the initial "1" is recorded, the path becomes "1:className" instead of
            // "1->1:className".
            if ("1".equals(funnelPath)) {
                funnelPath = "";
            }
            recordStep("1", className);
        }
        // Consuming clears the pending page, so step 6 is recorded once per setPendingPage.
        String openedPage = PageLifecycleHelper.getInstance().consumePendingPage();
        if (openedPage != null) {
            BiLog.logDebug(TAG, "点击打开的页面跳转");
            recordStep("6", openedPage);
        }
    }

    @Override
    public void onPageHide(String className) {

    }

    @Override
    public void onPageClose(String className) {

    }

    @Override
    public void onPageBack(String className) {

    }

    @Override
    public void onPageFocus(String className) {

    }

    @Override
    public void onPageBlur(String className) {

    }

    /**
     * For example, starting from "1:Main", recordStep("2", null) gives "1:Main->2", and then
     * recordStep("3", "Home") gives "1:Main->2->3:Home". Starting from an empty path,
     * recordStep("5", null) gives "5".
     */
    public void recordStep(String step, String path) {
        if (!StringUtils.isEmpty(path)) {
            if (StringUtils.isEmpty(funnelPath)) {
                funnelPath = "";
            } else {
                funnelPath += "->";
            }
            funnelPath += step + ":" + path;
        } else {
            if (StringUtils.isEmpty(funnelPath)) {
                funnelPath = "";
                funnelPath = step;
            } else {
                funnelPath += "->" + step;
            }
        }
    }

}
