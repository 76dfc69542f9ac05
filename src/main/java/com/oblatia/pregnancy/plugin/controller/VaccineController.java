/*
 * Loads the vaccine schedule, keeps the per-user vaccination and reminder times in step with it,
 * and reports results over EventBus. loadVaccines runs as a network task: it uploads pending user
 * records, fetches the list, converts or derives each time, saves one VaccineUserDO per vaccine
 * and posts the sorted list. Without a network it hands off to loadCachedVaccines, which merges
 * the cached list with stored user records. The update and reset methods change stored records on
 * a local task and then send the reminder broadcast.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.content.Intent;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.plugin.manager.VaccineManager;
import com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class VaccineController extends PregnancyToolBaseController
{
    @Inject
    Lazy<VaccineManager> manager;
    @Inject
    Lazy<VaccineUserDOManager> vaccineUserDOManager;

    @Inject
    public VaccineController()
    {
    }

    /**
     * True only when getRoleMode() returns exactly 3; every other mode gives false.
     */
    public boolean getRequester()
    {
        return getRoleMode() == 3;
    }

    /**
     * Delegates entirely to the manager's validateVaccineTime with the given context and time.
     */
    public boolean isNoticeSet(Context context, long time)
    {
        return manager.get().validateVaccineTime(context, time);
    }

    /**
     * 加载疫苗列表
     */
    public void loadVaccines(final Context context)
    {
        // Runs on the network task queue, so the whole body runs off the UI thread and can be
        // cancelled through getHttpHelper().
        submitNetworkTask("VaccineRequest", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                // When offline, the cached path is taken instead, and it posts from its own local
                // task rather than from this one.
                if (NetworkUtils.isNetworkAvailable(context))
                {
                    // Uploads pending local records first, on the same HttpHelper, before the
                    // server list and the user's records are rewritten below.
                    pushUserData(getHttpHelper());
                    HttpResult<List<VaccineDO>> httpResult = manager.get().fetchVaccineList(getHttpHelper());
                    List<VaccineDO> vaccines = null;
                    // A null or failed result leaves vaccines null, so nothing is saved, no
                    // VaccineEvent is posted and the cache is not read.
                    if (httpResult != null && httpResult.isSuccess())
                    {
                        vaccines = httpResult.getResult();
                    }
                    if (vaccines != null)
                    {
                        // Called before the loop below converts the times held in these same
                        // VaccineDO objects.
                        manager.get().replaceVaccines(vaccines);

                        List<VaccineUserDO> usVaccines = new ArrayList<VaccineUserDO>();

                        // 根据本地记录恢复数据
                        List<VaccineUserDO> vaccineLogs = vaccineUserDOManager.get().getAllVaccines(getUserId());

                        Calendar calendar = getBirthdayCalendar();
                        for (VaccineDO d : vaccines)
                        {
                            VaccineUserDO vaccineUserDO = new VaccineUserDO();
                            vaccineUserDO.setVid(d.getVid());
                            vaccineUserDO.setUserId(getUserId());
                            vaccineUserDO.setIs_mark(d.getIs_mark());
                            vaccineUserDO.setMonth(d.getMonth());
                            // A non-zero server time is taken as seconds and scaled to
                            // milliseconds, e.g. 1,500,000,000 becomes 1,500,000,000,000. Zero
                            // means no time was given, so the end of the vaccine's month, counted
                            // from the birthday, is used.
                            if (d.getVaccinate_time() != 0)
                            {
                                d.setVaccinate_time(d.getVaccinate_time() * 1000);
                                vaccineUserDO.setVaccinate_time(d.getVaccinate_time());
                            }
                            else
                            {
                                long vdTime = vaccineUserDOManager.get().getMonthEndTime(getBirthdayCalendar(), d.getMonth()).getTimeInMillis();
                                d.setVaccinate_time(vdTime);
                                vaccineUserDO.setVaccinate_time(vdTime);
                            }

                            // Three cases: -1 is kept unscaled as -1, any other non-zero value is
                            // scaled from seconds to milliseconds, and zero is replaced by the
                            // default notice time for the vaccine's month.
                            if (d.getNotice_time() == -1)
                            {
                                d.setNotice_time(-1);
                                vaccineUserDO.setNotice_time(-1);
                            }
                            else if (d.getNotice_time() != 0)
                            {
                                d.setNotice_time(d.getNotice_time() * 1000);
                                vaccineUserDO.setNotice_time(d.getNotice_time());
                            }
                            else
                            {
                                long vdTime = vaccineUserDOManager.get().getNoticeTime(getBirthdayCalendar(), d.getMonth()).getTimeInMillis();
                                d.setNotice_time(vdTime);
                                vaccineUserDO.setNotice_time(vdTime);
                            }

                            // 计算提醒时间
                            if (vaccineLogs != null && vaccineLogs.size() > 0)
                            {
                                // Each stored record with the same vid keeps its old gap between
                                // notice and vaccination: notice = new vaccinate time - old
                                // vaccinate time + old notice time. E.g. new 10,000, old 8,000 and
                                // old notice 7,000 give 9,000, still 1,000 ms ahead of
                                // vaccination. With no matching record, the values set above stay.
                                for (VaccineUserDO vd : vaccineLogs)
                                {
                                    if (vd.getVid() == d.getVid())
                                    {
                                        long ntime = d.getVaccinate_time() - vd.getVaccinate_time();
                                        ntime += vd.getNotice_time();
                                        d.setNotice_time(ntime);
                                        vaccineUserDO.setNotice_time(ntime);
                                    }
                                }
                            }
                            else
                            { // 如果无接种记录，按默认的日期计算提醒时间
                                // This overwrites whatever notice time the branches above set,
                                // including a server value or -1.
                                long noticeTime = vaccineUserDOManager.get().getNoticeTime(getBirthdayCalendar(), d.getMonth()).getTimeInMillis();
                                d.setNotice_time(noticeTime);
                                vaccineUserDO.setNotice_time(noticeTime);
                            }

                            // Uses the calendar read once before the loop, while the time
                            // calculations above call getBirthdayCalendar() afresh each time.
                            String vaccinate_timeFormat = manager.get().formatVaccineDate(d.getMonth(), calendar);
                            d.setVaccinateTimeByFormat(vaccinate_timeFormat);
                            usVaccines.add(vaccineUserDO);
                        }
                        // One record per fetched vaccine, saved together after the loop.
                        vaccineUserDOManager.get().saveUserVaccines(getUserId(), usVaccines);

                        // 对集合排序
                        Collections.sort(vaccines);

                        // 传入回调方法中处理
                        EventBus.getDefault().post(
                                new VaccineEvent(vaccines, 0));
                    }

                }
                else
                {
                    loadCachedVaccines();
                }
            }
        });
    }

    /**
     * 加载疫苗缓存文件及接种数据
     */
    private void loadCachedVaccines()
    {
        // Reads the cached list and the user's records; getUserVaccines is given the birthday
        // calendar for the lookup.
        submitLocalTask("VaccineGetCache", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                List<VaccineDO> vaccines = manager.get().loadVaccines();
                List<VaccineUserDO> usVaccines = vaccineUserDOManager.get().getUserVaccines(
                        getBirthdayCalendar(), getUserId());
                // With no stored records, the cached list is sorted and posted without merging and
                // without a formatted vaccination date.
                if (usVaccines != null && usVaccines.size() > 0)
                {
                    Calendar calendar = getBirthdayCalendar();
                    for (VaccineDO d : vaccines)
                    {
                        for (VaccineUserDO vaccine : usVaccines)
                        {
                            if (vaccine.getVid() == d.getVid())
                            {
                                d.setNotice_time(vaccine.getNotice_time());
                                d.setVaccinate_time(vaccine.getVaccinate_time());
                                d.setIs_mark(vaccine.getIs_mark());
                                // Only the first record with a matching vid is applied.
                                break;
                            }
                        }
                        String vaccinate_timeFormat = manager.get().formatVaccineDate(d.getMonth(),
                                calendar);
                        d.setVaccinateTimeByFormat(vaccinate_timeFormat);
                    }
                }
                Collections.sort(vaccines);

                // 传入回调方法中处理
                EventBus.getDefault().post(
                        new VaccineEvent(vaccines, 0));
            }
        });
    }

    /**
     * 更新用户疫苗数据
     */
    public void updateVaccineUserDO(Context context, final VaccineDO vaccine)
    {
        // Copies the notice time, vaccination time and mark into a new record with isUpLoad false
        // and stores it for the current user. The broadcast is sent only after updateVaccine
        // returns.
        submitLocalTask("updataVaccineUserDO", new Runnable()
        {

            @Override
            public void run()
            {
                VaccineUserDO vd = new VaccineUserDO();
                vd.setNotice_time(vaccine.getNotice_time());
                vd.setVaccinate_time(vaccine.getVaccinate_time());
                vd.setIs_mark(vaccine.getIs_mark());
                vd.setUserId(getUserId());
                vd.setVid(vaccine.getVid());
                vd.setIsUpLoad(false);
                vaccineUserDOManager.get().updateVaccine(getUserId(), vd);
                sendReminderBroadcast(context);
            }
        });
    }

    /**
     * 重置提醒时间数据
     */
    public void resetVaccineUserData(final Context context)
    {
        submitLocalTask("resetVaccineUserData", new Runnable()
        {

            @Override
            public void run()
            {
                long userId = getUserId();
                // With no stored records for this user, it returns before rescheduling and sends
                // no broadcast.
                if (!vaccineUserDOManager.get().hasVaccines(userId))
                { // 无数据，不进行重置
                    return;
                }
                // Recomputes the stored times from the current birthday calendar, then broadcasts.
                vaccineUserDOManager.get().rescheduleVaccines(getBirthdayCalendar(), userId);
                sendReminderBroadcast(context);
            }
        });
    }

    /**
     * 同步疫苗数据
     */
    public void pushUserData(HttpHelper httpHelper)
    {
        // Runs on the caller's thread; both callers here invoke it inside a network task, passing
        // that task's HttpHelper.
        vaccineUserDOManager.get().uploadPendingVaccines(httpHelper, getUserId());
    }

    public void sendReminderBroadcast(Context context)
    {
        // The broadcast carries only the action string and no extras.
        Intent intent = new Intent();
        intent.setAction("register.action.reminders");
        context.sendBroadcast(intent);
    }

    /**
     * 上传疫苗用户数据
     */
    public void uploadVaccineUserData()
    {
        // Same upload as the first step of loadVaccines, without fetching anything.
        submitNetworkTask("VaccineUpLoad", new HttpTaskBase()
        {

            @Override
            public void run()
            {
                pushUserData(getHttpHelper());
            }

        });
    }

    /**
     * Carries either a list or a single vaccine; each constructor sets one and leaves the other
     * null. This class posts lists with type 0, and VaccineDetailController posts single vaccines
     * with type 1.
     */
    public static class VaccineEvent
    {
        public int type = 0;
        public List<VaccineDO> vaccines;
        public VaccineDO vaccine;

        public VaccineEvent(VaccineDO vaccine, int type)
        {
            this.vaccine = vaccine;
            this.type = type;
        }

        public VaccineEvent(List<VaccineDO> vaccines, int type)
        {
            this.vaccines = vaccines;
            this.type = type;
        }
    }
}
