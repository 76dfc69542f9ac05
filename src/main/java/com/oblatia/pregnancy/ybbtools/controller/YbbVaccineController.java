/*
 * Controller for the vaccine list. When online, requestVaccineList uploads pending user records,
 * downloads the vaccine catalog, rebuilds one user record per vaccine with times converted or
 * derived from the birthday, stores both, and posts the sorted list in a VaccineWrapper. Offline,
 * it falls back to the cached catalog merged with stored user records. Edits and resets write user
 * records, then broadcast a reminder-registration intent and post a VaccineHolder so listeners
 * refresh.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;
import android.content.Intent;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.VaccineHolder;
import com.oblatia.pregnancy.ybbtools.event.VaccineWrapper;
import com.oblatia.pregnancy.plugin.manager.VaccineManager;
import com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 疫苗 列表
 *
 */
public class YbbVaccineController extends PregnancyToolBaseController {
    @Inject
    Lazy<VaccineManager> manager;
    @Inject
    Lazy<VaccineUserDOManager> vaccineUserDOManager;

    /**
     * 当前角色模式是否为 3
     */
    public boolean isThirdRoleMode() {
        return getRoleMode() == 3;
    }

    @Inject
    public YbbVaccineController() {
    }

    /**
     * 加载数据库中所有疫苗用户数据
     *
     * @param context
     * @param user_id
     */
    public void loadVaccineUserData(Context context, long user_id) {
        // Runs on the caller's thread.
        manager.get().validateVaccineTime(context, user_id);
    }

    public void requestVaccineList(final Context context, final int maxUpdateTime) {
        HttpTaskBase mVaccineRequest = new HttpTaskBase() {
            @Override
            public void run() {
                // Offline, the stored catalog is loaded instead, through a separate local task.
                if (NetworkUtils.isConnected(context)) {
                    // Pending local edits are uploaded before the catalog is fetched and before
                    // the user records are rebuilt and saved below.
                    syncVaccineUserDataResult(getHttpHelper());
                    HttpResult<List<VaccineDO>> result = manager.get().fetchVaccineList(getHttpHelper());
                    List<VaccineDO> vaccineDOList = null;
                    // A null or failed result leaves the list null, so nothing is stored or
                    // posted.
                    if (result != null && result.isSuccess()) {
                        vaccineDOList = result.getResult();
                    }
                    if (vaccineDOList != null) {
                        manager.get().replaceVaccines(vaccineDOList);
                        List<VaccineUserDO> list = new ArrayList<VaccineUserDO>();
                        // Existing user records are read before the new ones are saved, so their
                        // notice offsets can be carried over.
                        List<VaccineUserDO> vaccineUserDOList = vaccineUserDOManager.get().getAllVaccines(getUserId());
                        Calendar expectedCalendar = getBirthdayCalendar();
                        for (VaccineDO vaccineDO : vaccineDOList) {
                            VaccineUserDO vaccineUserDO = new VaccineUserDO();
                            vaccineUserDO.setVid(vaccineDO.getVid());
                            vaccineUserDO.setUserId(getUserId());
                            vaccineUserDO.setIs_mark(vaccineDO.getIs_mark());
                            vaccineUserDO.setMonth(vaccineDO.getMonth());
                            vaccineUserDO.setNotice(vaccineDO.getNotice());
                            //vaccinate_time
                            if (vaccineDO.getVaccinate_time() != 0) {
                                vaccineDO.setVaccinate_time(vaccineDO.getVaccinate_time() * 1000L);
                                vaccineUserDO.setVaccinate_time(vaccineDO.getVaccinate_time());
                                vaccineUserDO.setUser_set_vaccinate_time(vaccineDO.getVaccinate_time());
                                vaccineDO.setUser_set_vaccinate_time(vaccineDO.getVaccinate_time());
                            } else {
                                vaccineUserDO.setUser_set_vaccinate_time(0L);
                                vaccineDO.setUser_set_vaccinate_time(0L);
                                long vaccinate_time = vaccineUserDOManager.get().getMonthEndTime(getBirthdayCalendar(), vaccineDO.getMonth()).getTimeInMillis();
                                vaccineDO.setVaccinate_time(vaccinate_time);
                                vaccineUserDO.setVaccinate_time(vaccinate_time);
                            }
                            //notice_time
                            if (vaccineDO.getNotice_time() == -1L) {
                                vaccineDO.setNotice_time(-1L);
                                vaccineUserDO.setNotice_time(-1L);
                            } else if (vaccineDO.getNotice_time() != 0) {
                                vaccineDO.setNotice_time(vaccineDO.getNotice_time() * 1000L);
                                vaccineUserDO.setNotice_time(vaccineDO.getNotice_time());
                            } else {
                                long notice_time = vaccineUserDOManager.get().getNoticeTime(getBirthdayCalendar(), vaccineDO.getMonth()).getTimeInMillis();
                                vaccineDO.setNotice_time(notice_time);
                                vaccineUserDO.setNotice_time(notice_time);
                            }

                            if (vaccineUserDOList != null && vaccineUserDOList.size() > 0) {
                                for (VaccineUserDO vaccineUserDO1 : vaccineUserDOList) {
                                    if (vaccineUserDO1.getVid() == vaccineUserDO.getVid()) {
                                        // Keeps the old gap between notice and vaccination: an old
                                        // notice of 900 and old vaccinate time of 1000, with a new
                                        // vaccinate time of 1500, give a notice of 1400. This
                                        // overrides all three cases above, including -1, and
                                        // because there is no break the last matching vid wins.
                                        long tNoticeTime = vaccineUserDO1.getNotice_time() + (vaccineUserDO.getVaccinate_time() - vaccineUserDO1.getVaccinate_time());
                                        vaccineDO.setNotice_time(tNoticeTime);
                                        vaccineUserDO.setNotice_time(tNoticeTime);
                                    }
                                }
                            }
                            // expectedCalendar was read once before the loop, while the
                            // computations above call getBirthdayCalendar again each time.
                            vaccineDO.setVaccinateTimeByFormat(manager.get().formatVaccineDate(vaccineDO.getMonth(), expectedCalendar));
                            list.add(vaccineUserDO);
                        }
                        vaccineUserDOManager.get().saveUserVaccines(getUserId(), list);
                        // Sorting uses VaccineDO's natural order; the 0 posted with the list
                        // matches the value the cache path posts.
                        Collections.sort(vaccineDOList);
                        EventBus.getDefault().post(new VaccineWrapper(vaccineDOList, 0));
                    }
                } else {
                    loadVaccinesFromCache();
                }
            }
        };
        submitNetworkTask("VaccineRequest", mVaccineRequest);
    }

    /**
     * 加载所有疫苗信息(数据库缓存)
     */
    private void loadVaccinesFromCache() {

        submitLocalTask("VaccineGetCache", new HttpTaskBase() {
            @Override
            public void run() {
                List<VaccineDO> list = manager.get().loadVaccines();
                List<VaccineUserDO> vaccineUserDOList = vaccineUserDOManager.get().getUserVaccines(getBirthdayCalendar(), getUserId());
                // With no stored user records, the cached list is posted without merged times or
                // formatted dates.
                if (vaccineUserDOList != null && vaccineUserDOList.size() > 0) {
                    Calendar expectedCalendar = getBirthdayCalendar();
                    for (VaccineDO vaccineDO : list) {
                        for (VaccineUserDO vaccineUserDO : vaccineUserDOList) {
                            if (vaccineUserDO.getVid() == vaccineDO.getVid()) {
                                vaccineDO.setNotice_time(vaccineUserDO.getNotice_time());
                                vaccineDO.setVaccinate_time(vaccineUserDO.getVaccinate_time());
                                vaccineDO.setIs_mark(vaccineUserDO.getIs_mark());
                                // Only the first user record with a matching vid is applied.
                                break;
                            }
                        }
                        vaccineDO.setVaccinateTimeByFormat(manager.get().formatVaccineDate(vaccineDO.getMonth(), expectedCalendar));
                    }
                }

                //重新排序，主要处理继续记录后相对位置的调整
                Collections.sort(list);
                EventBus.getDefault().post(new VaccineWrapper(list, 0));
            }
        });
    }

    /**
     * 每次操作都会上传
     *
     * @param context
     * @param vaccineDO
     */
    public void saveVaccineUserData(Context context, VaccineDO vaccineDO) {
        final VaccineDO mVaccineDO = vaccineDO;
        final Context mContext = context;
        // Runs as a local task, so the edit is written without a network request.
        submitLocalTask("updataVaccineUserDO", new Runnable() {
            @Override
            public void run() {
                VaccineUserDO vaccineUserDO = new VaccineUserDO();
                vaccineUserDO.setNotice_time(mVaccineDO.getNotice_time());
                vaccineUserDO.setVaccinate_time(mVaccineDO.getVaccinate_time());
                vaccineUserDO.setIs_mark(mVaccineDO.getIs_mark());
                vaccineUserDO.setUserId(getUserId());
                vaccineUserDO.setVid(mVaccineDO.getVid());
                // isUpLoad false marks the record as not yet uploaded.
                vaccineUserDO.setIsUpLoad(false);
                vaccineUserDO.setCreated_from(mVaccineDO.getCreated_from());
                vaccineUserDO.setUser_set_vaccinate_time(mVaccineDO.getUser_set_vaccinate_time());
                vaccineUserDOManager.get().updateVaccine(getUserId(), vaccineUserDO);
                sendVaccineReminders(mContext);
            }
        });
    }

    /**
     * 重置接种信息
     *
     * @param context
     */
    public void resetVaccineData(final Context context) {

        HttpTaskBase resetVaccineUserData = new HttpTaskBase() {
            @Override
            public void run() {
                long userId = getUserId();
                // With no stored vaccines there is nothing to reschedule, so no upload and no
                // broadcast happen.
                if (!vaccineUserDOManager.get().hasVaccines(userId)) {
                    return;
                }
                // Times are recomputed from the birthday, then uploaded, then reminders are
                // refreshed, all inside one local task that still uses the HTTP helper.
                vaccineUserDOManager.get().rescheduleVaccines(getBirthdayCalendar(), userId);
                syncVaccineUserDataResult(getHttpHelper());
                sendVaccineReminders(context);
            }
        };
        submitLocalTask("resetVaccineUserData", resetVaccineUserData);
    }

    public void syncVaccineUserDataResult(HttpHelper httpHelper) {
        vaccineUserDOManager.get().uploadPendingVaccines(httpHelper, getUserId());
    }

    public void sendVaccineReminders(Context context) {

        Intent intent = new Intent();
        intent.setAction("register.action.reminders");
        context.sendBroadcast(intent);
        // The null payload with 1 is posted after every reminder broadcast so listeners can
        // refresh.
        EventBus.getDefault().post(new VaccineHolder(null, 1));
    }

    /**
     * 同步疫苗用户数据到服务器
     */
    public void uploadVaccineRecords() {
        // Network-task counterpart of the upload done at the start of requestVaccineList and in
        // resetVaccineData.
        submitNetworkTask("VaccineUpLoad", new HttpTaskBase() {
            @Override
            public void run() {
                syncVaccineUserDataResult(getHttpHelper());
            }
        });
    }
}
