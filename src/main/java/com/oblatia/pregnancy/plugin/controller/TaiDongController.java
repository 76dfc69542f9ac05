/*
 * Keeps the current user's fetal-movement count records (TaiDongDO): it reads and writes them
 * through a lazily created TaiDongManager, syncs pending inserts and deletes with the server, and
 * delivers results as TaiDongEvent posts on the default EventBus. Network work runs in
 * HttpTaskBase tasks given to submitNetworkTask and local writes run through submitLocalTask, so
 * the load methods return nothing and their results arrive as events. Records are grouped by
 * calendar day with filterByDay, then computeForecastFlags marks the first record of a group to
 * show the date and the last to show a forecast. The time helpers treat a timestamp of 0 as
 * absent.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.data.TaiDongRemoteDO;
import com.oblatia.pregnancy.data.TaiDongRemoteItemDO;
import com.oblatia.pregnancy.plugin.manager.TaiDongManager;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Controller(胎动计数)
 */
public class TaiDongController extends PregnancyToolBaseController {
    /**
     * Set by the generated adapter. Every use below goes through manager.get(), so the manager is
     * built on first use.
     */
    @Inject
    Lazy<TaiDongManager> manager;

    @Inject
    public TaiDongController() {

    }

    /**
     * Returns the seconds elapsed since the record started, capped at 3600 once the hour has
     * passed. For a record started at 10:00 and checked at 10:20, the one-hour mark is 2,400 s
     * away, so the result is 3600 - 2400 = 1200. A calendar value of 0 makes toCalendar return
     * null, and the resulting exception is caught, so the method returns 0.
     */
    public int getRefreshCountdown(TaiDongDO taiDongDO) {
        try {
            Calendar reDateTime = toCalendar(taiDongDO.getCalendar());
            reDateTime.add(Calendar.HOUR_OF_DAY, 1);
            Calendar currentCalendar = (Calendar) Calendar.getInstance().clone();
            long diff = reDateTime.getTimeInMillis() - currentCalendar.getTimeInMillis();
            if (diff > 0) {
                return 3600 - (int) (diff / 1000L);
            } else {
                return 3600;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs in a task given to submitLocalTask and looks only at the first element. If that
     * record's looked flag is 1, the flag is reset to 0 and written back with updateLooked. A null
     * or empty list, or any other flag value, does nothing.
     */
    public void saveLastRecord(final List<TaiDongDO> results) {
        submitLocalTask("saveLastCompeleteData", new Runnable() {
            @Override
            public void run() {
                if (results != null && results.size() > 0) {
                    TaiDongDO lastTaiDongDO = results.get(0);
                    if (lastTaiDongDO != null && lastTaiDongDO.getLooked() == 1) {
                        lastTaiDongDO.setLooked(0);
                        manager.get().updateLooked(lastTaiDongDO);
                    }
                }
            }
        });
    }

    /**
     * Deletes only while the delete-uncomplete preference is set, and clears the preference right
     * after. A second call does nothing until the preference is set again.
     */
    public void deleteLastUserRecord(final TaiDongDO taiDongDO) {
        submitLocalTask("deleLastUserTaidongData", new Runnable() {
            @Override
            public void run() {
                if (taiDongDO != null) {
                    if (PregnancyToolsPrefs.getInstance().isDeleteUncompleteState()) {
                        manager.get().deleteRecord(taiDongDO);
                        PregnancyToolsPrefs.getInstance().setDeleteUncompleteState(false);
                    }
                }
            }
        });
    }

    public boolean isLooked(TaiDongDO taiDongDO) { // 是否已查看
        if (taiDongDO != null && taiDongDO.getLooked() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new SimpleDateFormat with the default locale and time zone on each call. Any format
     * value other than 0, 1 or 2 yields minutes and seconds, so 90,000 ms renders as 01:30 in a
     * zone offset by whole hours.
     */
    public String formatTime(long records, int format) { // 日期格式化，format=0为HH : mm : ss，format=1为yyyy年M月d日，format=2为yyyy-M-d，其他为mm:ss
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(records);
        String formatStr = "";
        if (format == 0) {
            formatStr = "HH : mm : ss";
        } else if (format == 1) {
            formatStr = "yyyy\u5e74M\u6708d\u65e5";
        } else if (format == 2) {
            formatStr = "yyyy-M-d";
        } else {
            formatStr = "mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(calendar.getTime());
    }

    /**
     * Returns null for 0, so a caller that dereferences the result must allow for a missing
     * timestamp.
     */
    public Calendar toCalendar(long time) { // 时间转成Calendar
        if (time == 0) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return calendar;
        }
    }

    public boolean isOlderThanHalfHour(long milliseconds) { // 计算时间相对于当前时间是否超过半小时
        if (milliseconds == 0) {
            return false;
        } else {
            try {
                long diff = Calendar.getInstance().getTimeInMillis() - milliseconds;
                // The comparison is strict: a timestamp exactly 1,800,000 ms old returns false.
                if (diff > 30L * 60L * 1000L) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * An id of 0 is treated as a new record and inserted; any other id updates. Both calls pass
     * only the record's calendar timestamp and the current user id, and return the manager's int
     * result.
     */
    public int saveRecord(TaiDongDO taiDongDO) {
        if (taiDongDO.getId() == 0) {
            return manager.get().insertByCalendar(taiDongDO.getCalendar(), getUserId());
        } else {
            return manager.get().updateByCalendar(taiDongDO.getCalendar(), getUserId());
        }
    }

    public int removeRecord(TaiDongDO taiDongDO) {
        return manager.get().removeRecord(taiDongDO);
    }

    public boolean isOlderThanOneHour(long milliseconds) { // 计算时间相对于当前时间是否超过1小时
        if (milliseconds == 0) {
            return false;
        } else {
            Calendar currentCalendar = (Calendar) Calendar.getInstance().clone();
            long diff = currentCalendar.getTimeInMillis() - milliseconds;
            // Strict: a record started exactly 3,600,000 ms ago is not older than an hour.
            // computeForecastFlags and both load methods use this test to separate hour-old
            // records from newer ones.
            if (diff > 3600L * 1000L) {
                return true;
            } else {
                return false;
            }
        }

    }

    public void updateRecord(TaiDongDO taiDongDO) {
        manager.get().updateRecord(taiDongDO);
    }

    public boolean isOlderThanFiveMinutes(long milliseconds) {
        if (milliseconds == 0) {
            return false;
        } else {
            try {
                long diff = System.currentTimeMillis() - milliseconds;
                // Strict threshold of 300,000 ms.
                if (diff > 5L * 60L * 1000L) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }

    /**
     * 获取数据：有网络且forceRefresh时先上传本地改动，成功后拉取服务端数据；
     * 再按天过滤本地数据并发送事件，eventType原样带回事件中
     */
    public void loadCachedRecords(final Context context, final boolean forceRefresh, final int eventType) {
        submitNetworkTask(
                "taiDongGetCache",
                new HttpTaskBase() {

                    @Override
                    public void run() {
                        try {
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                // The && short-circuits. Without forceRefresh nothing is uploaded,
                                // and the remote fetch runs only when uploadPending returns true.
                                if (forceRefresh && uploadPending(getHttpHelper())) {
                                    fetchRemoteRecords(getHttpHelper());
                                }
                            }
                            Calendar curDate = Calendar.getInstance(); // 当前时间

                            Calendar yestoday = (Calendar) curDate.clone();
                            yestoday.add(Calendar.DAY_OF_YEAR, -1); // 昨天

                            //根据userId查询不同用户数据
                            List<TaiDongDO> taiDongDOs = manager.get().getRecords(getUserId());
                            List<TaiDongDO> filterList = null;
                            filterList = filterByDay(yestoday, taiDongDOs);

                            boolean isRefresh = false;
                            // Looks for a record from yesterday that is under an hour old, such as
                            // one started at 23:30 and checked at 00:10. If one is found,
                            // yesterday's list is posted instead of today's.
                            for (int i = 0; i < filterList.size(); i++) {
                                TaiDongDO taiDongDO = filterList.get(i);
                                if (!isOlderThanOneHour(taiDongDO.getCalendar())) {
                                    isRefresh = true;
                                    break;
                                }
                            }

                            if (isRefresh) {
                                filterList = filterByDay(yestoday, taiDongDOs);
                                computeForecastFlags(filterList);
                                EventBus.getDefault().post(new TaiDongEvent(filterList, eventType));
                            } else {
                                // 昨天没有一小时内的记录, 则取今天的数据做处理
                                filterList = filterByDay(curDate, taiDongDOs);
                                computeForecastFlags(filterList);

                                EventBus.getDefault().post(new TaiDongEvent(filterList, eventType));
                            }

                        } catch (Exception e) {
                            // Any exception, including one from the network calls, is printed, and
                            // no event is posted for this request.
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * Remote records arrive in groups. Every item from every group is converted, and the whole
     * batch is saved in one saveRemoteRecords call. An unsuccessful result, a null or empty list,
     * or groups without items leave local storage untouched. Items get upload state 1, the same
     * value uploadPending sets once the server accepts local inserts.
     */
    private void fetchRemoteRecords(HttpHelper httpHelper) {
        // 请求服务端全部数据
        HttpResult httpResult = manager.get().requestRemoteRecords(httpHelper);
        List<TaiDongRemoteDO> taiDongReomteDOs = null;
        if (httpResult != null && httpResult.isSuccess()) {
            taiDongReomteDOs = (List<TaiDongRemoteDO>) httpResult.getResult();
        }
        if (taiDongReomteDOs != null && taiDongReomteDOs.size() > 0) {
            List<TaiDongDO> taiDongDOs = new ArrayList<TaiDongDO>();
            for (TaiDongRemoteDO taiDongRemoteDO : taiDongReomteDOs) {
                if (taiDongRemoteDO.getList() != null && taiDongRemoteDO.getList().size() > 0) {
                    for (TaiDongRemoteItemDO taiDongRemoteItemDO : taiDongRemoteDO.getList()) {
                        TaiDongDO td = convertRemoteItem(taiDongRemoteItemDO);
                        if (td != null) {
                            td.setUploadState(1);
                            taiDongDOs.add(td);
                        }
                    }
                }
            }
            if (taiDongDOs.size() > 0) {
                manager.get().saveRemoteRecords(taiDongDOs, getUserId());
            }
        }
    }

    private TaiDongDO convertRemoteItem(TaiDongRemoteItemDO item) {
        if (item != null) {
            TaiDongDO taiDongDO = new TaiDongDO();
            // start_time is in seconds, so 1,500,000,000 becomes 1,500,000,000,000 ms. The cast to
            // long makes the multiplication run in 64 bits, so it cannot overflow int.
            taiDongDO.setCalendar(((long) item.getStart_time()) * 1000L);
            taiDongDO.setCount_record(item.getClick_times());
            taiDongDO.setCount_taidong(item.getFetal_times());
            taiDongDO.setId(item.getId());
            taiDongDO.setUserId(getUserId());
            return taiDongDO;
        } else {
            return null;
        }
    }

    public void uploadRecords() {
        submitNetworkTask(
                "taidongUpLoad",
                new HttpTaskBase() {
                    @Override
                    public void run() {
                        // The result is ignored here; a failed batch is left unchanged locally.
                        uploadPending(getHttpHelper());
                    }
                });
    }

    /**
     * Synchronized so that a manual upload and a refresh cannot send the same pending rows twice.
     * Returns true only when every non-empty batch was accepted: a failed insert batch followed by
     * a successful delete batch returns false. With nothing pending it returns true.
     */
    private synchronized boolean uploadPending(HttpHelper httpHelper) {
        boolean bFinsh = true;
        long user_id = getUserId();
        List<TaiDongDO> insertTaiDongList = manager.get().getPendingInserts(user_id);
        if (insertTaiDongList != null && insertTaiDongList.size() > 0) {
            HttpResult httpResult = manager.get().uploadInserts(httpHelper, insertTaiDongList);
            if (httpResult != null && httpResult.isSuccess()) {
                bFinsh = true;
                // Upload state is set to 1 in memory and then persisted with updateRecords, only
                // after the server accepted the batch.
                for (TaiDongDO taidongDO : insertTaiDongList) {
                    taidongDO.setUploadState(1);
                }
                manager.get().updateRecords(insertTaiDongList);
            } else {
                bFinsh = false;
            }
        }
        List<TaiDongDO> deleteTaiDongList = manager.get().getPendingDeletes(user_id);
        if (deleteTaiDongList != null && deleteTaiDongList.size() > 0) {
            HttpResult httpResult = manager.get().uploadDeletes(httpHelper, deleteTaiDongList);
            if (httpResult != null && httpResult.isSuccess()) {
                // Rows are removed locally only after the server confirms the delete; on failure
                // they stay in local storage.
                manager.get().removeRecords(deleteTaiDongList);
            } else {
                bFinsh = false;
            }
        }
        return bFinsh;
    }

    /**
     * Returns a new list of the records that fall on the same day as date, in input order. A null
     * or empty input gives an empty list, never null, which loadCachedRecords relies on when it
     * calls size().
     */
    public List<TaiDongDO> filterByDay(Calendar date, List<TaiDongDO> filterList) {
        List<TaiDongDO> results = new ArrayList<TaiDongDO>();
        if (filterList != null && filterList.size() > 0) {
            for (int i = 0; i < filterList.size(); i++) {
                TaiDongDO taiDongDO = filterList.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(taiDongDO.getCalendar());
                if (DateUtils2.isSameDay(calendar, date)) {
                    results.add(taiDongDO);
                }
            }
        }
        return results;
    }

    /**
     * The forecast is the mean movement count of records older than one hour, times 12. Three such
     * records with 4, 5 and 6 give 15 / 3 = 5.0, then 60. Newer records are left out of the mean.
     * When none is older than an hour, 0 / 0 in float is NaN, and the int cast turns it into 0.
     * Only the last record shows the forecast; the others have it set to 0 and hidden.
     */
    public void computeForecastFlags(List<TaiDongDO> list) {
        if (list != null && list.size() > 0) {
            int sumTiDongs = 0;// 一小时前记录的胎动总数
            int num = 0;// 一小时前记录的条数
            float yuceCount = 0;// 预测胎动
            for (int i = 0; i < list.size(); i++) {
                TaiDongDO taiDongDO = list.get(i);
                if (isOlderThanOneHour(taiDongDO.getCalendar())) {
                    sumTiDongs += taiDongDO.getCount_taidong();
                    num++;
                }
            }
            yuceCount = (sumTiDongs * 1.0f / (num * 1.0f)) * 12.0f;// 计算规则为，取本次数据的平均值；平均值*12
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    list.get(i).setBshowDate(true);
                } else {
                    list.get(i).setBshowDate(false);
                }
                if (i == size - 1) {
                    list.get(i).setShowYuceData(true);
                    list.get(i).setYuceTaidong((int) yuceCount);
                } else {
                    list.get(i).setYuceTaidong(0);
                    list.get(i).setShowYuceData(false);
                }
            }
        }
    }

    /**
     * Compares year, month and day of month field by field; if either argument is null, returns
     * false.
     */
    public boolean isSameDay(Calendar d1, Calendar d2) {
        if (d1 != null && d2 != null) {
            try {
                if (d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR)) {
                    if (d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH)) {
                        if (d1.get(Calendar.DATE) == d2.get(Calendar.DATE)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } else {
            return false;
        }
    }

    // 拿到所有胎动
    public void loadTaiDongList() {
        // Posts all of the user's records, regrouped day by day with flags from
        // computeForecastFlags, as a TYPE_LIST event. With no records, the manager's result,
        // whether empty or null, is posted unchanged.
        submitNetworkTask("getTaidongList", new HttpTaskBase() {

            @Override
            public void run() {
                List<TaiDongDO> taiDongDOs = manager.get().getRecords(getUserId());
                if (taiDongDOs != null && taiDongDOs.size() > 0) {
                    List<Calendar> baseCalendars = new ArrayList<Calendar>();
                    for (int i = 0; i < taiDongDOs.size(); i++) {
                        TaiDongDO taiDongDO = taiDongDOs.get(i);
                        baseCalendars.add(toCalendar(taiDongDO.getCalendar()));
                    }

                    List<Calendar> resultCalendars = new ArrayList<Calendar>();
                    resultCalendars.addAll(baseCalendars);

                    // 去重
                    for (Calendar calendar : baseCalendars) {
                        // For each base date, every same-day entry is removed and the date is
                        // appended again. One entry per day remains, ordered by each day's last
                        // occurrence: dates A1, B1, A2 end as [B1, A2].
                        for (Iterator iterator = resultCalendars.iterator(); iterator.hasNext();) {
                            Calendar calendar2 = (Calendar) iterator.next();
                            if (isSameDay(calendar2, calendar)) {
                                iterator.remove();
                            }
                        }
                        resultCalendars.add(calendar);
                    }
                    List<TaiDongDO> listAll = new ArrayList<TaiDongDO>();
                    for (Calendar calendar : resultCalendars) { // 去重后的时间
                        List<TaiDongDO> taiDongCalendarsDO = filterByDay(calendar, taiDongDOs); // 根据时间过滤出当天数据
                        computeForecastFlags(taiDongCalendarsDO);
                        listAll.addAll(taiDongCalendarsDO);
                    }
                    if (listAll.size() > 0) {
                        TaiDongDO firstDO = listAll.get(0);
                        // If the first record overall is under an hour old it is dropped, and
                        // whichever record then comes first gets the date flag again.
                        if (!isOlderThanOneHour(firstDO.getCalendar())) {
                            listAll.remove(firstDO);
                        }
                        if (listAll.size() > 0) {
                            listAll.get(0).setBshowDate(true);
                        }
                    }
                    EventBus.getDefault().post(new TaiDongEvent(listAll, TaiDongEvent.TYPE_LIST));
                } else {
                    EventBus.getDefault().post(new TaiDongEvent(taiDongDOs, TaiDongEvent.TYPE_LIST));
                }

            }
        });
    }

    /**
     * Carries either one record or a list, depending on the constructor; the other field stays
     * null. type is TYPE_LIST from loadTaiDongList and the caller's eventType from
     * loadCachedRecords.
     */
    public static class TaiDongEvent {
        public TaiDongDO record;
        public List<TaiDongDO> records;
        public int type;
        public static int TYPE_SINGLE = 1;
        public static int TYPE_LIST = 2;
        public static int TYPE_OTHER = 3;

        public TaiDongEvent(TaiDongDO record, int type) {
            this.record = record;
            this.type = type;
        }

        public TaiDongEvent(List<TaiDongDO> records, int type) {
            this.records = records;
            this.type = type;
        }

    }

    /**
     * Reports the show-guide preference from PregnancyToolsPrefs; resetFeature calls
     * dismissTaidongGuide on the same preferences.
     */
    public boolean isFeatureEnabled() {
        return PregnancyToolsPrefs.getInstance().isShowTaidongGuide();
    }

    public void resetFeature() {
        PregnancyToolsPrefs.getInstance().dismissTaidongGuide();
    }

    public boolean getRequester() {
        return false;
    }
}
