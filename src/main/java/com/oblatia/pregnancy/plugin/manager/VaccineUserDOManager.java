/*
 * Keeps each user's vaccination schedule in the local database and syncs it to a server.
 * getUserVaccines is the entry point most methods share: when its query yields null, it seeds rows
 * from the built-in vaccine list and dates each one by offsetting the given Calendar by the
 * vaccine's month. rescheduleVaccines moves those dates to a new reference day. getNextNotice and
 * getVaccineNear choose one row for reminders. uploadPendingVaccines sends rows whose isUpLoad is
 * false through uploadVaccines and writes the flag back only after a successful result. All
 * storage goes through the inherited baseDAO.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineLocalDO;
import com.oblatia.pregnancy.data.VaccineRemoteDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VaccineUserDOManager extends ToolBaseManager {
    @Inject
    public VaccineUserDOManager() {
    }

    /**
     * Works on a clone, so the caller's Calendar is unchanged. It moves the time to 23:59:00 and
     * then adds month months, so 15 March 09:00 with month 3 gives 15 June 23:59:00. Calendar.add
     * clamps the day, so 31 January plus 1 month lands on the last day of February.
     */
    public Calendar getMonthEndTime(Calendar c, int month) {
        Calendar tem = (Calendar) c.clone();
        tem.set(Calendar.HOUR_OF_DAY, 23);
        tem.set(Calendar.MINUTE, 59);
        tem.set(Calendar.SECOND, 0);
        tem.add(Calendar.MONTH, month);
        return tem;
    }

    /**
     * Gives 10:00 on the day before the offset date. It clears the time to midnight, adds month
     * months, steps back one day and sets the hour to 10. For example, 15 March with month 3 gives
     * 14 June 10:00:00, and month 0 gives 10:00 on the day before c.
     */
    public Calendar getNoticeTime(Calendar c, int month) {
        Calendar tem = (Calendar) c.clone();
        tem.set(Calendar.HOUR_OF_DAY, 0);
        tem.set(Calendar.MINUTE, 0);
        tem.set(Calendar.SECOND, 0);
        tem.add(Calendar.MONTH, month);
        tem.add(Calendar.DAY_OF_MONTH, -1);
        tem.set(Calendar.HOUR_OF_DAY, 10);
        return tem;
    }

    /**
     * Replaces a user's whole set of rows by deleting every row with that userId and then
     * inserting the list. A null or empty list returns before the delete, so existing rows stay.
     */
    public void saveUserVaccines(long userId, List<VaccineUserDO> vaccineList) {
        if (vaccineList == null || vaccineList.size() == 0) {
            return;
        }
        baseDAO.get().delete(VaccineUserDO.class, SqlWhere.where("userId", "=", Long.valueOf(userId)));
        baseDAO.get().insertAll(vaccineList);
    }

    /**
     * True only when the query returns a non-null, non-empty list for this userId.
     */
    public boolean hasVaccines(long userId) {
        SqlSelector sqlSelector = SqlSelector.from(VaccineUserDO.class);
        sqlSelector.where("userId", "=", Long.valueOf(userId));
        List<VaccineUserDO> list = baseDAO.get().query(VaccineUserDO.class, sqlSelector);
        return list != null && list.size() > 0;
    }

    public List<VaccineUserDO> getUserVaccines(Calendar ovulateDate, long userId) {
        SqlSelector sqlSelector = SqlSelector.from(VaccineUserDO.class);
        sqlSelector.where("userId", "=", Long.valueOf(userId));
        List<VaccineUserDO> list = baseDAO.get().query(VaccineUserDO.class, sqlSelector);
        // Seeding runs only when the query returns null. A non-null empty list is returned
        // unchanged, without seeding.
        if (list == null) {//初始化
            VaccineLocalDO localData = new VaccineLocalDO();
            List<VaccineDO> localList = localData.getLocalData();
            List<VaccineUserDO> userList = new ArrayList<>();
            for (VaccineDO vaccineDO : localList) {
                VaccineUserDO vaccineUserDO = new VaccineUserDO();
                vaccineUserDO.setVid(vaccineDO.getVid());
                vaccineUserDO.setIs_mark(false);
                vaccineUserDO.setIsUpLoad(false);
                vaccineUserDO.setUserId(userId);
                vaccineUserDO.setMonth(vaccineDO.getMonth());
                // Both times come from the same reference date and month, so a new row's notice is
                // the day before its vaccination date at 10:00.
                vaccineUserDO.setNotice_time(getNoticeTime(ovulateDate, vaccineDO.getMonth()).getTimeInMillis());
                vaccineUserDO.setVaccinate_time(getMonthEndTime(ovulateDate, vaccineDO.getMonth()).getTimeInMillis());
                userList.add(vaccineUserDO);
            }
            // Queries again after saving so the caller gets rows read from the database, not the
            // in-memory objects built above.
            saveUserVaccines(userId, userList);
            sqlSelector = SqlSelector.from(VaccineUserDO.class);
            sqlSelector.where("userId", "=", Long.valueOf(userId));
            list = baseDAO.get().query(VaccineUserDO.class, sqlSelector);
        }
        return list;
    }

    public void markUploaded(List<VaccineUserDO> vaccineUserDOList) {
        // Writes only the isUpLoad column, taken from each object, so the flag must already be set
        // on the objects; uploadPendingVaccines sets it to true.
        baseDAO.get().updateAll(vaccineUserDOList, "isUpLoad");
    }

    public List<VaccineUserDO> getPendingUpload(long userId) {
        return baseDAO.get().query(VaccineUserDO.class,
                SqlSelector.from(VaccineUserDO.class)
                        .where("userId", "=", Long.valueOf(userId))
                        .and("isUpLoad", "=", Boolean.valueOf(false))
        );
    }

    public void updateVaccine(long userId, VaccineUserDO vaccineUserDO) {
        // Matches the row on userId plus vid and writes only the four listed columns. Other fields
        // on the object, such as month, are not written.
        baseDAO.get().update(vaccineUserDO,
                SqlWhere.where("userId", "=", Long.valueOf(userId))
                        .and("vid", "=", Integer.valueOf(vaccineUserDO.getVid())),
                new String[]{
                        "is_mark",
                        "vaccinate_time",
                        "notice_time",
                        "isUpLoad"
                });
    }


    public HttpResult<List<VaccineUserDO>> uploadVaccines(HttpHelper httpHelper, Map<String, VaccineRemoteDO> vaccineMap) {
        // Returns null without a request for a null or empty map. It also returns null when the
        // request throws, because all three exceptions are printed and swallowed, so callers must
        // check for null.
        if (vaccineMap == null || vaccineMap.size() == 0) {
            return null;
        }
        // fastjson turns the map into a JSON object whose keys are the map keys;
        // uploadPendingVaccines uses vid strings.
        String data = JSON.toJSONString(vaccineMap);
        HttpResult<List<VaccineUserDO>> result = null;
        try {
            result = requestWithoutParse(
                    httpHelper,
                    PregnancyToolAPI.VACCINE_UPLOAD.getUrl(),
                    PregnancyToolAPI.VACCINE_UPLOAD.getMethod(),
                    new TextBodyParams(data, null)
            );
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void rescheduleVaccines(Calendar tem, long userId) {
        // Keeps each notice the same distance before its vaccination date. If the notice was
        // 37h59m before the old vaccinate_time, it is set 37h59m before the new month-end time. A
        // notice_time of -1 stays -1.
        List<VaccineUserDO> list = getUserVaccines(tem, userId);
        for (VaccineUserDO vaccineUserDO : list) {
            long vaccinate_time = getMonthEndTime(tem, vaccineUserDO.getMonth()).getTimeInMillis();
            if (vaccineUserDO.getNotice_time() != -1)
                vaccineUserDO.setNotice_time(vaccinate_time - (vaccineUserDO.getVaccinate_time() - vaccineUserDO.getNotice_time()));
            vaccineUserDO.setVaccinate_time(vaccinate_time);
            // Clearing isUpLoad queues every shifted row for the next uploadPendingVaccines call.
            vaccineUserDO.setIsUpLoad(false);
        }
        // Writes only these three columns for each row, so is_mark is left as stored.
        baseDAO.get().updateAll(list, "vaccinate_time", "notice_time", "isUpLoad");
    }

    public VaccineUserDO getNextNotice(long userId, Calendar tem) {
        // Skips rows already marked and returns the row whose notice_time comes soonest after now
        // plus 30 seconds. Returns null if no row qualifies.
        List<VaccineUserDO> list = getUserVaccines(tem, userId);
        long system_time = Calendar.getInstance().getTimeInMillis();
        long space = Long.MAX_VALUE;//相差时间
        VaccineUserDO rVaccineUserDO = null;
        // Moving "now" forward 30 seconds means a notice that is past, or due within the next 30
        // seconds, is not chosen.
        system_time += 30 * 1000;//当前时间30秒后
        for (VaccineUserDO vaccineUserDO : list) {
            if (vaccineUserDO.getIs_mark()) {// 已经标记的过滤
                continue;
            }
            long tmp = vaccineUserDO.getNotice_time() - system_time;
            // The strict comparison keeps the first row found when two notices have the same time.
            if (tmp > 0 && tmp < space) {
                space = tmp;
                rVaccineUserDO = vaccineUserDO;
            }
        }
        return rVaccineUserDO;
    }

    /**
     * Sends pending rows and marks them uploaded locally only once the server reports success,
     * so a failed request leaves them in the pending set.
     */
    public void uploadPendingVaccines(HttpHelper httpHelper,long userId) {
        // A null list skips everything. An empty list still calls uploadVaccines, which returns
        // null for an empty map, so nothing is marked.
        List<VaccineUserDO> list = getPendingUpload(userId);
        if (list != null) {
            Map<String, VaccineRemoteDO> map = new HashMap<>();
            for (VaccineUserDO vaccineUserDO : list) {
                // Sets the flag only on the in-memory objects, so markUploaded can write it later;
                // the database changes only if markUploaded runs.
                vaccineUserDO.setIsUpLoad(true);
                VaccineRemoteDO vaccineRemoteDO = new VaccineRemoteDO();
                vaccineRemoteDO.setUserId(vaccineUserDO.getUserId());
                vaccineRemoteDO.setIs_mark(vaccineUserDO.getIs_mark());
                // The server value is in seconds, so the stored millisecond time is divided by
                // 1000.
                vaccineRemoteDO.setVaccinate_time(vaccineUserDO.getVaccinate_time() / 1000);
                vaccineRemoteDO.setVid(vaccineUserDO.getVid());
                // Keyed by vid, so if two pending rows share a vid, only the later one is kept in
                // the map.
                map.put(String.valueOf(vaccineUserDO.getVid()), vaccineRemoteDO);
            }
            HttpResult<List<VaccineUserDO>> result = uploadVaccines(httpHelper,map);
            if (result != null && result.isSuccess()) {
                markUploaded(list);
            }
        }
    }

    /**
     * Plain read of the user's rows; unlike getUserVaccines, it never seeds defaults.
     */
    public List<VaccineUserDO> getAllVaccines(long userId) {
        SqlSelector sqlSelector = SqlSelector.from(VaccineUserDO.class);
        sqlSelector.where("userId", "=", Long.valueOf(userId));
        return baseDAO.get().query(VaccineUserDO.class, sqlSelector);
    }

    /**
     * 获取距指定时间两天以内的疫苗
     */
    public VaccineUserDO getVaccineNear(Calendar wTem, long tomorrowMillis, long userId) {
        List<VaccineUserDO> list = getUserVaccines(wTem, userId);//排序
        // Sorts by vaccinate_time ascending and breaks ties by vid, so the scan below meets the
        // earliest date first.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareVaccines((VaccineUserDO) lhs, (VaccineUserDO) rhs);
            }

            public int compareVaccines(VaccineUserDO d1, VaccineUserDO d2) {
                if (d1.getVaccinate_time() == d2.getVaccinate_time()) {
                    return d1.getVid() - d2.getVid();
                } else {
                    return d1.getVaccinate_time() > d2.getVaccinate_time() ? 1 : -1;
                }
            }
        });
        int pos = -1;
        // Picks the first row, in sorted order, whose vaccination time is at or after
        // tomorrowMillis.
        for (int i = 0; i < list.size(); i++) {//查找离指定时间最近的一次事件
            if (list.get(i).getVaccinate_time() - tomorrowMillis >= 0) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            // Compares the starts of the two days, so the time of day is ignored. A vaccination at
            // 23:59 two days after tomorrowMillis's day gives exactly 2 × 86,400,000 ms and still
            // passes the <= test.
            long days = PregnancyCycleUtil.getInstance().toDayStartMillis(list.get(pos).getVaccinate_time()) - PregnancyCycleUtil.getInstance().toDayStartMillis(tomorrowMillis);
            if (days <= 2 * 24 * 60 * 60 * 1000) {//相差两天
                return list.get(pos);
            }
        }
        return null;
    }
}
