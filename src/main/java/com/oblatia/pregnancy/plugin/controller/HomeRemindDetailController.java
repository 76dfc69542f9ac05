/*
 * Tracks the home screen's reminders in three ways. Finished marks are kept in per-user, per-week
 * files; reminder ids still to be reported sit in a per-user unsent queue file; and a detail
 * request posts its outcome as a RemindDetailEvent on the default EventBus. addUnsentQueue and
 * syncUnsentRemind share the queue file and both lock on the class object, so a sync that removes
 * sent ids cannot drop ids added while it was talking to the server. Work runs on the base
 * controller's local and network tasks; addUnsentQueue and saveUnsentQueue print and swallow file
 * errors.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.plugin.manager.HomeRemindDetailManager;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class HomeRemindDetailController extends BaseController {
    private final String cacheKey;
    @Inject
    Lazy<HomeRemindDetailManager> homeRemindDetailManager;

    @Inject
    public HomeRemindDetailController() {
        this.cacheKey = "CACHE_HOME_REMIND_DATA";
    }

    /**
     * Adds reminder id i only once: a missing file starts an empty list, and an id already queued
     * is not added again.
     */
    public void addUnsentQueue(Context context, int i) {
        try {
            synchronized (HomeRemindDetailController.class) {
                List queue = (List) FileUtils.readObject(context, StringUtils.concat("unsend_queue_", Long.valueOf(getUserId())));
                if (queue == null) {
                    queue = new ArrayList();
                }
                if (!queue.contains(Integer.valueOf(i))) {
                    queue.add(Integer.valueOf(i));
                }
                FileUtils.saveObject(context, queue, StringUtils.concat("unsend_queue_", Long.valueOf(getUserId())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is written as an empty one, so the file always holds a list.
     */
    private void saveUnsentQueue(Context context, List<Integer> list) {
        List listCache;
        try {
            if (list == null) {
                listCache = new ArrayList();
            } else {
                listCache = list;
            }
            FileUtils.saveObject(context, listCache, "unsend_queue_" + getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * date is a day count parsed as an integer, and its week is day / 7 + 1, so day 15 gives week
     * 3. In that week's cache for user j, the first reminder whose id is i is marked finished and
     * the list is written back. A non-numeric date throws inside the task.
     */
    public void markReminderFinished(final Context context, final String date, final int i, final long j) {
        submitLocalTask("saveDataCache", new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                int intValue = Integer.valueOf(date).intValue();
                int i2 = (intValue / 7) + 1;
                List loadReminderCache = HomeRemindDetailController.this.loadReminderCache(context, i2, j);
                for (int i3 = 0; i3 < loadReminderCache.size(); i3++) {
                    if (((HomeDataReminderDO) loadReminderCache.get(i3)).getId() == i) {
                        ((HomeDataReminderDO) loadReminderCache.get(i3)).setIs_finish(true);
                        break;
                    }
                }
                HomeRemindDetailController.this.saveReminderCache(context, loadReminderCache, i2, j);
            }
        });
    }

    private void saveReminderCache(Context context, List<HomeDataReminderDO> list, int i, long j) {
        FileUtils.saveObject(context, list, StringUtils.concat("CACHE_HOME_REMIND_DATA", Long.valueOf(j), "_", Integer.valueOf(i)));
    }

    /**
     * A missing cache reads back as a new empty list, so callers never see null.
     */
    private List<HomeDataReminderDO> loadReminderCache(Context context, int i, long j) {
        List<HomeDataReminderDO> listCache = (List<HomeDataReminderDO>) FileUtils.readObject(context, StringUtils.concat("CACHE_HOME_REMIND_DATA", Long.valueOf(j), "_", Integer.valueOf(i)));
        return listCache == null ? new ArrayList() : listCache;
    }

    private List<Integer> loadUnsentQueue(Context context) {
        List<Integer> listCache = (List<Integer>) FileUtils.readObject(context, "unsend_queue_" + getUserId());
        return listCache == null ? new ArrayList() : listCache;
    }

    /**
     * Returns at once when nothing is queued or there is no network. Each id is sent separately,
     * and only ids the server accepted are collected; failed ones stay queued for the next call.
     */
    public void syncUnsentRemind(final Context context) {
        final List<Integer> loadUnsentQueue = loadUnsentQueue(context);
        if (loadUnsentQueue == null || loadUnsentQueue.size() == 0 || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        submitNetworkTask("update_remind_status", new HttpTaskBase() {
            @Override
            public void run() {
                List<Integer> synced = new ArrayList<Integer>();
                Iterator it = loadUnsentQueue.iterator();
                while (it.hasNext()) {
                    Integer id = (Integer) it.next();
                    if (HomeRemindDetailController.this.homeRemindDetailManager.get().updateRemindStatus(getHttpHelper(), String.valueOf(id)).isSuccess()) {
                        synced.add(id);
                    }
                }
                // The queue is read again under the lock instead of reusing the list read before
                // the task, so ids added meanwhile by addUnsentQueue survive; only the synced ids
                // are removed.
                synchronized (HomeRemindDetailController.class) {
                    List<Integer> current = HomeRemindDetailController.this.loadUnsentQueue(context);
                    current.removeAll(synced);
                    HomeRemindDetailController.this.saveUnsentQueue(context, current);
                }
            }
        });
    }

    /**
     * i is the reminder id and week is the week to look up; the role mode from the base controller
     * is sent along with the request.
     */
    public void requestReminderDetail(final int i, final int week) {
        submitNetworkTask("get_home_remind_info", new HttpTaskBase() {
            @Override
            public void run() {
                HomeDataReminderDO homeDataReminderDO;
                HttpResult result = HomeRemindDetailController.this.homeRemindDetailManager.get().requestRemindDetail(getHttpHelper(), week, i, HomeRemindDetailController.this.getRoleMode());
                // The result is turned back into JSON text and parsed. A failed request, a parse
                // error or a null parse all end in a failure event with a null reminder.
                if (result != null && result.isSuccess()) {
                    String jsonElement = result.getResult().toString();
                    try {
                        homeDataReminderDO = JSONObject.parseObject(jsonElement, HomeDataReminderDO.class);
                    } catch (Exception e) {
                        LogUtil.d("HomeRemindDetailController", "get HomeDataReminderDO error !");
                        homeDataReminderDO = null;
                    }
                    if (homeDataReminderDO != null) {
                        EventBus.getDefault().post(new RemindDetailEvent(i, true, homeDataReminderDO));
                        return;
                    }
                }
                EventBus.getDefault().post(new RemindDetailEvent(i, false, null));
            }
        });
    }

    /**
     * reminderId lets subscribers match the event to their request; reminder is null whenever
     * success is false.
     */
    public class RemindDetailEvent {
        public HomeDataReminderDO reminder;
        public int reminderId;
        public boolean success;

        public RemindDetailEvent(int i, boolean z, HomeDataReminderDO homeDataReminderDO) {
            this.reminderId = i;
            this.success = z;
            this.reminder = homeDataReminderDO;
        }
    }
}
