/*
 * Manages the current user's locally stored fetal-movement count records and keeps them in step
 * with a server. Reads and writes go through the lazily resolved TaiDongManager. Loading and
 * syncing run as submitted local or network tasks, and their results are posted on the default
 * EventBus as FetalMovementHolder events instead of being returned. loadTaiDongCache and
 * uploadTaiDong share one synchronized upload step, and loadTaiDongCache sends pending inserts and
 * deletes before it fetches and stores remote records. Helpers group records by calendar day, test
 * a record's age against five minutes, half an hour and an hour, and flag each day's first record
 * for the date and its last for a twelve-hour prediction.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.data.TaiDongRemoteDO;
import com.oblatia.pregnancy.data.TaiDongRemoteItemDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.FetalMovementHolder;
import com.oblatia.pregnancy.plugin.manager.TaiDongManager;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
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

public class TaiDongController extends PregnancyToolBaseController {
    /**
     * Resolved on first get(); Dagger's Lazy then returns the same manager instance on every later
     * get() in this controller.
     */
    @Inject
    Lazy<TaiDongManager> manager;

    @Inject
    public TaiDongController() {
    }

    public boolean isRelativeVersion() {
        // Asks the stub created through ProtocolInterpreter on every call; nothing is cached here.
        return ProtocolInterpreter.getDefault().create(YbbPregnancyTool2PregnancyStub.class).isRelativeVer();
    }

    /**
     * 返回当前是一小时内的第几秒
     *
     * @param taidongDO 一小时的第一个本地存储的胎动数据
     */
    public int getSecondsIntoHour(TaiDongDO taidongDO) {
        // Stays 0 when anything below throws, for example when the record is null or its time is
        // 0, since toCalendar then returns null.
        int secondInHour = 0;
        try {
            Calendar clendar = toCalendar(taidongDO.getCalendar());
            //第一条记录的时间 +1个小时
            clendar.add(Calendar.HOUR_OF_DAY, 1);

            // 当前时间
            Calendar nextTime = (Calendar) Calendar.getInstance().clone();

            // Milliseconds left until one hour after the first record. First record at 10:00 and
            // now 10:20 gives 2,400,000 ms, so the result is 3600 - 2400 = 1200 seconds; integer
            // division drops leftover milliseconds.
            long delaylong = clendar.getTimeInMillis() - nextTime.getTimeInMillis();
            if (delaylong > 0) {
                secondInHour = (int) (60 * 60 - delaylong / 1000);
            } else {
                // Once the hour has passed the result is capped at 3600 rather than growing past a
                // full hour.
                secondInHour = 60 * 60;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secondInHour;
    }

    /**
     * 将第一条记录的查看标记重置为未查看
     *
     * @param tddoList
     */
    public void resetLastLookedData(final List<TaiDongDO> tddoList) {
        submitLocalTask("saveLastCompeleteData", new Runnable() {
            @Override
            public void run() {
                TaiDongDO tddo = null;

                // Only the first record of the list is checked, and it is written back only when
                // it is marked looked (1), so an already unlooked record causes no database write;
                // the object is changed in place on the background task.
                if (tddoList != null && tddoList.size() > 0) {
                    tddo = tddoList.get(0);
                    if (tddo != null) {
                        if (tddo.getLooked() == 1) {
                            tddo.setLooked(0);
                            manager.get().updateLooked(tddo);
                        }
                    }
                }


            }
        });
    }

    public void deleteLastUserData(final TaiDongDO tddo) {
        submitLocalTask("deleLastUserTaidongData", new Runnable() {
            @Override
            public void run() {
                // The delete runs only while the preference flag is set, and the flag is cleared
                // right after, so one setting of the flag allows one deletion.
                if (tddo != null && PregnancyToolsPrefs.getInstance().isDeleteUncompleteState()) {
                    manager.get().deleteRecord(tddo);
                    PregnancyToolsPrefs.getInstance().setDeleteUncompleteState(false);
                }
            }
        });

    }

    public boolean isLooked(TaiDongDO tddo) {
        if (tddo != null && tddo.getLooked() == 1) {
            return true;
        }
        return false;
    }

    public String formatTime(long time, int style) {
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(time);

        // Each call builds a new SimpleDateFormat in the default locale and time zone; any style
        // other than 0, 1 or 2 gives minutes and seconds, so 90,000 ms prints "01:30" in a zone
        // whose offset is whole hours.
        if (style == 0) {
            return new SimpleDateFormat("HH : mm : ss").format(timeCalendar.getTime());
        } else if (style == 1) {
            return new SimpleDateFormat("yyyy年M月d日").format(timeCalendar.getTime());
        } else if (style == 2) {
            return new SimpleDateFormat("yyyy-M-d").format(timeCalendar.getTime());
        } else {
            return new SimpleDateFormat("mm:ss").format(timeCalendar.getTime());
        }
    }

    public Calendar toCalendar(long time) {
        Calendar rt = null;
        // A time of 0 means no time, and null is returned; callers must cope with null, as
        // isSameDay does by returning false.
        if (time != 0) {
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTimeInMillis(time);
            rt = timeCalendar;
        }
        return rt;
    }

    public boolean isOlderThanHalfHour(long timeMills) {
        boolean rt = false;
        if (timeMills != 0) {
            try {
                Calendar timeCalendar = Calendar.getInstance();
                long dif = timeCalendar.getTimeInMillis() - timeMills;
                // Strictly more than 30 minutes: exactly 30 minutes, a future time or a time of 0
                // all give false.
                if (dif > 30 * 60 * 1000) {
                    rt = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rt;
    }

    public int countTaiDong(TaiDongDO tddo) {
        // An id of 0 marks a record not yet stored, so it is inserted; otherwise the stored record
        // with the same time is updated, both for the current user, and the manager's count is
        // returned.
        if (tddo.getId() == 0) {
            return manager.get().insertByCalendar(tddo.getCalendar(), getUserId());
        } else {
            return manager.get().updateByCalendar(tddo.getCalendar(), getUserId());
        }
    }

    public int countSavedTaiDong(TaiDongDO tddo) {
        return manager.get().removeRecord(tddo);
    }

    public boolean isOlderThanOneHour(long timeMills) {
        boolean rt = false;
        if (timeMills != 0) {
            Calendar timeCalendar = (Calendar) Calendar.getInstance().clone();
            long dif = timeCalendar.getTimeInMillis() - timeMills;
            // Exactly 3,600,000 ms is not older; records at most an hour old count as the hour
            // still running elsewhere in this class.
            if (dif > 60 * 60 * 1000) {
                rt = true;
            }
        }
        return rt;
    }


    public void saveTaiDong(TaiDongDO tddo) {
        // Runs on the caller's thread, unlike the methods that submit tasks.
        manager.get().updateRecord(tddo);
    }

    public boolean isOlderThanFiveMinutes(long timeMills) {
        boolean rt = false;
        if (timeMills != 0) {
            try {
                Calendar timeCalendar = Calendar.getInstance();
                long dif = timeCalendar.getTimeInMillis() - timeMills;
                // Same rule as the half-hour check with a five-minute limit: strictly greater, and
                // 0 gives false.
                if (dif > 5 * 60 * 1000) {
                    rt = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rt;
    }

    public void loadTaiDongCache(final Context context, final boolean isUpdateRemote, final int state) {
        submitNetworkTask("taiDongGetCache", new HttpTaskBase() {

            @Override
            public void run() {
                boolean isNetWorkConnection = NetworkUtils.isNetworkAvailable(context);
                // Syncing needs both a network and isUpdateRemote, and remote records are fetched
                // only when the upload step reports success; the local list is read and posted in
                // every case, even offline.
                if (isNetWorkConnection) {
                    if (isUpdateRemote) {
                        boolean isUpdateLocalSuccess = uploadPendingTaiDong(getHttpHelper());
                        if (isUpdateLocalSuccess) {
                            fetchRemoteTaiDong(getHttpHelper());
                        }
                    }
                }

                boolean isResetDate = false;

                // Yesterday is needed because an hour of counting can cross midnight.
                Calendar calenderToday = Calendar.getInstance();
                Calendar calendarYestoday = (Calendar) calenderToday.clone();
                calendarYestoday.add(Calendar.DAY_OF_YEAR, -1);

                List<TaiDongDO> list = manager.get().getRecords(getUserId());
                List<TaiDongDO> filterList = filterByDay(calendarYestoday, list);
                //昨天的记录中仍有一小时内的，则展示昨天的记录
                for (TaiDongDO tdd : filterList) {
                    // One of yesterday's records at most an hour old, for example 23:40 seen at
                    // 00:15, means that session is still running, so yesterday's list is shown
                    // instead of today's.
                    if (!isOlderThanOneHour(tdd.getCalendar())) {//一小时内的数据
                        isResetDate = true;
                        break;
                    }
                }

                if (isResetDate) {
                    applyPredictionData(filterList);
                    // The caller's state value is passed through unchanged in the posted holder.
                    EventBus.getDefault().post(new FetalMovementHolder(filterList, state));
                } else {
                    List<TaiDongDO> filterToDayList = filterByDay(calenderToday, list);
                    applyPredictionData(filterToDayList);
                    EventBus.getDefault().post(new FetalMovementHolder(filterToDayList, state));
                }


            }
        });
    }


    private void fetchRemoteTaiDong(HttpHelper httpHelper) {
        // Guests never fetch remote records.
        if (isGuest())
            return;
        List<TaiDongRemoteDO> remoteList = null;
        HttpResult httpResult = manager.get().requestRemoteRecords(httpHelper);
        if (httpResult != null && httpResult.isSuccess()) {
            // The result is cast to a list of remote groups without a check; on failure remoteList
            // stays null and nothing is saved.
            remoteList = (List<TaiDongRemoteDO>) httpResult.getResult();
        }
        if (remoteList != null && remoteList.size() > 0) {
            List<TaiDongDO> taidongList = new ArrayList<>();
            for (TaiDongRemoteDO trdo : remoteList) {
                // Groups with a null or empty item list are skipped, and the items of all other
                // groups are flattened into one list.
                if (trdo.getList() == null || trdo.getList().size() <= 0) {
                    continue;
                }
                for (TaiDongRemoteItemDO tdidy : trdo.getList()) {
                    TaiDongDO tddo = convertRemoteItem(tdidy);
                    if (tddo != null) {
                        // Upload state 1 is the same value uploadPendingTaiDong sets after a
                        // successful upload.
                        tddo.setUploadState(1);
                        taidongList.add(tddo);
                    }
                }
            }
            if (taidongList.size() > 0) {
                manager.get().saveRemoteRecords(taidongList, getUserId());
            }
        }
    }

    private TaiDongDO convertRemoteItem(TaiDongRemoteItemDO tdidy) {
        TaiDongDO tddo = null;
        if (tdidy != null) {
            tddo = new TaiDongDO();
            // The server gives start time in seconds and local records hold milliseconds, so 1,000
            // becomes 1,000,000; the 1000l literal keeps the product in long arithmetic.
            tddo.setCalendar(tdidy.getStart_time() * 1000l);
            tddo.setCount_record(tdidy.getClick_times());
            tddo.setCount_taidong(tdidy.getFetal_times());
            tddo.setId(tdidy.getId());
            tddo.setUserId(getUserId());
        }
        return tddo;
    }

    /**
     * 上传胎动
     */
    public void uploadTaiDong() {
        submitNetworkTask("taidongUpLoad", new HttpTaskBase() {
            @Override
            public void run() {
                // The success flag is discarded; nothing is posted from this task.
                uploadPendingTaiDong(getHttpHelper());
            }
        });
    }

    /**
     * 上传待上传的胎动
     */
    private synchronized boolean uploadPendingTaiDong(HttpHelper httpHelper) {
        // Synchronized on the controller, so upload steps from uploadTaiDong and loadTaiDongCache
        // run one at a time. The result comes from the delete step when there are pending deletes,
        // otherwise from the insert step; with nothing pending in either list it is true.
        boolean isSandServerSuccess;

        long userId = getUserId();
        List<TaiDongDO> saveList = manager.get().getPendingInserts(userId);
        HttpResult saveResult = null;

        //1：if 上传有数据，获取上传的结果
        if (saveList != null && saveList.size() > 0) {
            saveResult = manager.get().uploadInserts(httpHelper, saveList);
            //判断上传 是否成功
            if (saveResult != null && saveResult.isSuccess()) {
                // The stored copies are marked uploaded only after the server accepts the whole
                // list.
                for (TaiDongDO tddo : saveList) {
                    tddo.setUploadState(1);
                }
                manager.get().updateRecords(saveList);
                isSandServerSuccess = true;
            } else {
                isSandServerSuccess = false;
            }
        } else {
            isSandServerSuccess = true;
        }

        //2：删除
        List<TaiDongDO> deleteList = manager.get().getPendingDeletes(userId);
        if (deleteList != null && deleteList.size() > 0) {
            HttpResult deleteResult = manager.get().uploadDeletes(httpHelper, deleteList);
            if (deleteResult != null && deleteResult.isSuccess()) {
                // Pending deletes are removed locally only once the server accepted them; on
                // failure they stay and are sent again next time.
                manager.get().removeRecords(deleteList);
                isSandServerSuccess = true;
            } else {
                isSandServerSuccess = false;
            }
        }
        return isSandServerSuccess;
    }

    /**
     * 返回当前list中这天的记录
     */
    public List<TaiDongDO> filterByDay(Calendar cal, List<TaiDongDO> taiDongDOs) {
        // Always returns a new list, empty for null or empty input, keeping the input order; each
        // record's time is compared with cal through DateUtils2.isSameDay.
        List<TaiDongDO> rt = new ArrayList<>();
        if (taiDongDOs != null && taiDongDOs.size() > 0) {
            for (TaiDongDO tddo : taiDongDOs) {
                Calendar createCal = Calendar.getInstance();
                createCal.setTimeInMillis(tddo.getCalendar());
                if (DateUtils2.isSameDay(createCal, cal)) {
                    rt.add(tddo);
                }
            }
        }
        return rt;
    }

    /**
     * 应用预测数据
     */
    public void applyPredictionData(List<TaiDongDO> taiDongDOs) {
        if (taiDongDOs != null && taiDongDOs.size() > 0) {
            int total = 0;
            int size = 0;
            for (int index = 0; index < taiDongDOs.size(); index++) {
                TaiDongDO taiDongDO = taiDongDOs.get(index);
                // Only records older than an hour, which are finished hours, count towards the
                // average.
                if (isOlderThanOneHour(taiDongDO.getCalendar())) {
                    total = total + taiDongDO.getCount_taidong();
                    size++;
                }
            }

            // Two finished records of 4 and 6 give an average of 5 and a prediction of 60. With
            // none finished this is 0/0 in float, NaN, and the int cast below turns NaN into 0.
            float avg = total * 1f / ((size * 1f));
            //预测12小时的数据
            float prediction = avg * 12;

            int len = taiDongDOs.size();
            //应用原计算结果
            for (int index = 0; index < len; index++) {
                // The list is changed in place: the first record shows the date and the last
                // carries the prediction, so a single record gets both.
                if (index == 0) {
                    taiDongDOs.get(index).setBshowDate(true);
                } else {
                    taiDongDOs.get(index).setBshowDate(false);
                }
                //最后一条填写预测数据
                if (index == len - 1) {
                    taiDongDOs.get(index).setShowYuceData(true);
                    taiDongDOs.get(index).setYuceTaidong((int) prediction);
                } else {
                    taiDongDOs.get(index).setYuceTaidong(0);
                    taiDongDOs.get(index).setShowYuceData(false);
                }
            }
        }
    }

    public boolean isSameDay(Calendar cal1, Calendar cal2) {
        if ((cal1 != null) && (cal2 != null)) {
            try {
                // Compares the year, month and day-of-month fields, each read in that Calendar's
                // own time zone.
                return ((cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                        && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) && (cal1
                        .get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void loadTaiDongList() {
        submitNetworkTask("getTaidongList", new HttpTaskBase() {
            @Override
            public void run() {
                // The load goes through submitNetworkTask even though only local records are read
                // here.
                List<TaiDongDO> taiDongDOs = manager.get().getRecords(getUserId());
                List<TaiDongDO> dataList = new ArrayList<>();
                if (taiDongDOs != null && taiDongDOs.size() > 0) {

                    List<Calendar> oldCale = new ArrayList<Calendar>();
                    for (int index = 0; index < taiDongDOs.size(); index++) {
                        TaiDongDO taiDongDO = taiDongDOs.get(index);
                        oldCale.add(toCalendar(taiDongDO.getCalendar()));
                    }

                    //共有多少天的数据
                    List<Calendar> calendars = new ArrayList<Calendar>();
                    // The loop below leaves one calendar per day. For each record it removes every
                    // entry on that day and appends that record's calendar, so days end up ordered
                    // by their last record in the input: records A1, B1, A2 give B then A.
                    calendars.addAll(oldCale);

                    for (Calendar before : oldCale) {
                        Iterator<Calendar> after = calendars.iterator();
                        while (after.hasNext()) {
                            Calendar beforeCalendar = after.next();
                            if (isSameDay(beforeCalendar, before)) {
                                after.remove();
                            }
                        }
                        calendars.add(before);
                    }

                    // Each day's records are flagged and predicted on their own, then joined in
                    // day order.
                    for (Calendar cal : calendars) {
                        List<TaiDongDO> filterList = filterByDay(cal, taiDongDOs);
                        applyPredictionData(filterList);
                        dataList.addAll(filterList);
                    }

                    if (dataList.size() > 0) {

                        TaiDongDO taiDongDO = dataList.get(0);
                        // A first record at most an hour old is a session still running, so it is
                        // dropped and the next record takes over showing the date.
                        if (!isOlderThanOneHour(taiDongDO.getCalendar())) {
                            dataList.remove(taiDongDO);
                        }

                        if (dataList.size() > 0) {
                            dataList.get(0).setBshowDate(true);
                        }
                    }
                    EventBus.getDefault().post(new FetalMovementHolder(dataList, FetalMovementHolder.STATE_TWO));
                } else {
                    // With no records the list is posted as returned by the manager, which may be
                    // null.
                    EventBus.getDefault().post(new FetalMovementHolder(taiDongDOs, FetalMovementHolder.STATE_TWO));
                }

            }
        });
    }

    public boolean shouldShowGuide() {
        // Defaults to true, so the guide shows until markGuideShown stores false under the same
        // key.
        return FileStoreProxy.getBoolean("showTaidongGuide", true);
    }

    public void markGuideShown() {
        FileStoreProxy.putBoolean("showTaidongGuide", false);
    }
}
