/*
 * Drives the antenatal-check home screen. It pushes locally unuploaded check records and syncs
 * with the server on background network tasks, and reports the outcome through EventBus. It also
 * maps today's date onto a care stage. syncAllData and loadAntenatalList both hold the class-wide
 * lock around the upload-and-sync step, so two syncs never overlap, even across instances.
 * loadAntenatalList then reads the local records and posts them whether or not the network was
 * there. getCurrentStage and getWeekRangeLabels are plain lookups that share no state.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.event.AntenatalUserListEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 产检首页业务逻辑接口
 *
 */
public class AntenatalCareController extends PregnancyToolBaseController {

    /**
     * Set in the constructor; every task here hands its storage and upload/sync work to this
     * manager.
     */
    AntenatalCareUserDataManager dataManager;

    /**
     * Static, so it is one monitor for every controller instance; both sync tasks take it before
     * calling dataManager.
     */
    private static Object lock = new Object();

    @Inject
    public AntenatalCareController() {
        dataManager = new AntenatalCareUserDataManager();
    }

    /**
     * 需要进行过期状况刷新的日期
     *
     * @return
     */
    public List<Integer> getRequester() {
        return AntenatalCareUserDataManager.getCheckDays();
    }


    /**
     * Posted only by syncAllData when the device has no network; it carries no data.
     */
    public static class NoNetworkEvent {
        public NoNetworkEvent() {

        }
    }

    /**
     * 产检检项状态信息
     *
     */
    public static class AntenatalCareInfo {
        /**
         * Both fields are final, so an info object cannot change after construction.
         */
        public final int index;
        public final boolean flag;

        public AntenatalCareInfo(int index, boolean flag) {
            this.index = index;
            this.flag = flag;
        }
    }

    /**
     * 同步服务端的产检检项状态数据
     * 异步执行,无网络时通过eventbus告知调用方
     */
    public void syncAllData(final Context context, final boolean force) {
        submitNetworkTask("getAntenatalCareAllData", new HttpTaskBase() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Role mode 0 or a guest user ends the task here, with no sync and no event
                    // posted.
                    if (getRoleMode() == 0 || isGuest()) {
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        long uid;
                        uid = getUserId();

                        // 先上传本地未上传的
                        List<AntenatalCareUserDataDO> unuploadData = dataManager.getUnuploadedRecords(uid, getDueDate());
                        // Unuploaded records are read and passed in within the same locked step,
                        // so local edits go up before server data comes down; force is passed
                        // through unchanged.
                        dataManager.uploadAndSync(getHttpHelper(), uid, getDueDate(), unuploadData, force);

                    } else {
                        // Offline is reported only through this event; nothing is retried here.
                        de.greenrobot.event.EventBus.getDefault().post(new NoNetworkEvent());
                    }

                }
            }
        });
    }

    /**
     * 加载产检提醒列表
     */
    public void loadAntenatalList(final Context context) {
        submitNetworkTask("getAntenatalList", new HttpTaskBase() {
            @Override
            public void run() {
                // Like syncAllData, this path takes the shared lock; unlike it, it always forces the sync.
                synchronized (lock) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        long uid;
                        uid = getUserId();
                        // 先上传本地未上传的
                        List<AntenatalCareUserDataDO> unuploadData = dataManager.getUnuploadedRecords(uid, getDueDate());
                        dataManager.uploadAndSync(getHttpHelper(), uid, getDueDate(), unuploadData, true);
                    }
                }
                // Runs outside the lock and even when offline, so the posted list is whatever is
                // stored locally, whether freshly synced or not.
                List<AntenatalCareUserDataDO> userData = dataManager.getUserRecords(getUserId(), getDueDate());
                de.greenrobot.event.EventBus.getDefault().post(new AntenatalUserListEvent(userData));
            }
        });
    }


    /**
     * 妊娠建卡 周数段文字 列表
     *
     * @return
     */
    public List<String> getWeekRangeLabels() {
        // A new 13-entry list is built on each call, so callers may change it freely.
        List<String> ranges = new ArrayList<>();
        ranges.add("孕6-13周");
        ranges.add("孕14-19周");
        ranges.add("孕20-23周");
        ranges.add("孕24-27周");
        ranges.add("孕28-29周");
        ranges.add("孕30-31周");
        ranges.add("孕32-33周");
        ranges.add("孕34-35周");
        ranges.add("孕36周");
        ranges.add("孕37周");
        ranges.add("孕38周");
        ranges.add("孕39周");
        ranges.add("孕40-42周");
        return ranges;
    }

    /**
     * 用于页面上确定当前阶段
     *
     * @return
     */
    public int getCurrentStage() {
        int days = DateUtils2.daysBetweenCalendars(Calendar.getInstance(), getDueDate());
        // days becomes 280 minus the day count between now and the due date. Example: a count of
        // 100 gives 180, and the loop then looks for a range with start <= 180 <= end.
        days = 40 * 7 - days;
        int startArray[] = PregnancyToolApp.getContext().getResources().getIntArray(R.array.antenatal_care_start_time);
        int endArray[] = PregnancyToolApp.getContext().getResources().getIntArray(R.array.antenatal_care_end_time);
        // Stops at the shorter of the two resource arrays. The result is the 1-based position of
        // the first range that holds days, and it is also 1 when no range matches.
        for (int i = 0; i < startArray.length && i < endArray.length; i++) {
            if (days >= startArray[i] && days <= endArray[i]) {
                return i + 1;
            }
        }
        return 1;
    }

    /**
     * 上报ABTest点击事件
     */
    public void postABTestEvent() {
        submitNetworkTask("antenantal_postABTestEvent", new HttpTaskBase() {
            @Override
            public void run() {
                // Every field is a fixed value except experiment, which is read from the AB test
                // config for this position key; the post runs on the network task thread.
                ABTestPostBean abTestPostBean = new ABTestPostBean();
                abTestPostBean.experiment = ABTestManager2.getAlias(PregnancyToolApp.getContext(), "gravida_assistant_position");
                abTestPostBean.action = 2;
                abTestPostBean.name = "gravida_assistan_click";
                abTestPostBean.value = "1";
                ABTestManager.getInstance(PregnancyToolApp.getContext()).postABTestData(abTestPostBean);
            }
        });
    }


}
