/*
 * Controller for the antenatal-care detail screen: it converts between calendar dates and
 * pregnancy day counts anchored on the due date, and it saves, loads and deletes check records
 * through the lazily injected AntenatalCareUserDataManager. Loads, refreshes and image deletions
 * run as network tasks and report back by posting events on the default EventBus instead of
 * returning values; saves run on the caller's thread. Each change to a record's time or reminder
 * ends in sendAntenatalCareReminders, which broadcasts a reminder-registration intent and
 * schedules a local notice for the upcoming check when reminders were enabled at construction.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.event.AntenatalCareHolder;
import com.oblatia.pregnancy.event.DateChangedEvent;
import com.oblatia.pregnancy.ybbtools.event.DeleteImageEvent;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2MineStub;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import dagger.Lazy;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

public class YbbAntenatalCareDetailController extends PregnancyToolBaseController {
    @Inject
    Lazy<AntenatalCareUserDataManager> manager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;
    /**
     * Read once in the constructor, so an existing instance does not see later config changes.
     */
    private boolean remindEnabled;//产检提醒状态
    private static final String LOG_TAG = "YbbAntenatalCare";

    @Inject
    public YbbAntenatalCareDetailController() {
        remindEnabled = CommonConfig.isRemindEnabled();
    }

    /**
     * 怀孕起始日期(预产期前280天)
     */
    private Calendar getPregnancyStartCalendar() {
        Calendar yuChanQi = getDueDate();
        // The calendar from getDueDate is shifted in place and returned, giving the day 280 days
        // before the due date.
        yuChanQi.add(Calendar.DAY_OF_YEAR, -280);
        return yuChanQi;
    }

    /**
     * 预产期
     */
    public Calendar getDueDate() {
        return super.getDueDate();
    }


    /**
     * 将毫秒时间转化成 Calendar
     *
     * @param timeMillis
     */
    public Calendar toCalendar(long timeMillis) {
        Date date = new Date(timeMillis);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 对时间限定最大最小值
     *
     * @param calendar
     * @return index[0]-表示满了多少周,index[1]-表示满了多少周后的天数(0-6),index[2]-总天数
     */
    public int[] getPregnancyWeekAndDay(Calendar calendar) {
        // The day count is 280 minus the daysBetween result, clamped to 0..294. For example, a
        // result of 66 gives 214 days, which is 30 weeks and 4 days; a result of -20 gives 300,
        // which is clamped to 294 (42 weeks, 0 days).
        int days = 280 - DateUtils2.daysBetween(calendar, getDueDate());
        if (days < 0) {
            days = 0;
        } else if (days > 294) {
            days = 294;
        }
        int week = days / 7;
        int day = days % 7;
        return new int[]{week, day, days};
    }

    /**
     * 时间轴上显示文案转化
     *
     * @param calendar
     */
    public String getPregnancyWeekText(Calendar calendar) {
        int[] weekAndDay = getPregnancyWeekAndDay(calendar);
        // With a zero-day remainder only the week is shown, e.g. "(孕30周)" instead of "(孕30周0天)".
        if (weekAndDay[1] == 0) {//没有几天
            return StringUtils.concat("(孕", weekAndDay[0], "周)");
        } else {
            return StringUtils.concat("(孕", weekAndDay[0], "周", weekAndDay[1], "天)");
        }
    }

    /**
     * 根据天数去计算时间
     *
     * @param days
     */
    public Calendar getCalendarByDays(int days) {
        Calendar calendar = getPregnancyStartCalendar();
        // This is the inverse of the day count: day 0 is the pregnancy start and day 280 is the
        // due date.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar;
    }

    /**
     * 发送产检提醒
     *
     * @param context
     */
    private void sendAntenatalCareReminders(Context context) {
        Intent intent = new Intent();
        intent.setAction("register.action.reminders");
        // The broadcast goes out whether or not reminders are enabled.
        context.sendBroadcast(intent);

        if (remindEnabled) {
            scheduleAntenatalCareRemind(context);
        }
    }

    private void scheduleAntenatalCareRemind(Context context) {
        AntenatalCareUserDataDO antenatalCare = manager.get().getUpcomingRecord(getUserId(), getDueDate());
        // When there is no upcoming record, no notification is scheduled or updated.
        if (antenatalCare != null) {
            Calendar yuChanQi = getDueDate();
            List<Integer> durationList = AntenatalCareUserDataManager.getCheckDays();
            long noticeTimeMs = antenatalCare.computeNoticeTimeMs(yuChanQi, durationList);
            //安排本地通知
            YbbPregnancyTool2MineStub t2mStub = ProtocolInterpreter.getDefault().create(YbbPregnancyTool2MineStub.class);
            // The notice time and the check time both come from the same due date and check-day
            // list, so the notice stays tied to that check.
            long antenatalCareTime = antenatalCare.computeAntenatalCareTimeMs(yuChanQi, durationList);
            t2mStub.addOrUpdateAntenatalCareRemind(context, noticeTimeMs, antenatalCareTime);
        }
    }

    /**
     * 开关通知栏提醒
     *
     * @param status 打开或者不打开
     */
    public void setAntenatalCareRemindOpen(boolean status) {
        ProtocolInterpreter.getDefault().create(YbbPregnancyTool2MineStub.class).closeOrOpenAntenatalCareRemind(status);
    }

    /**
     * 保存时间到本地
     *
     * @param context
     * @param calendar
     */
    public void updateAntenatalCareUserData(final Context context, final Calendar calendar) {
        HttpTaskBase updateAntenatalCareUserData = new HttpTaskBase() {
            @Override
            public void run() {
                long userId = getUserId();
                // Users with no stored records are skipped entirely, so there is no refresh and no
                // reminder broadcast.
                if (!manager.get().hasRecords(userId)) {
                    return;
                }
                manager.get().refreshRecords(userId, calendar);
                //根据用户提醒开关来安排本地通知
                sendAntenatalCareReminders(context);
            }
        };
        submitNetworkTask("updateAntenatalCareUserData", updateAntenatalCareUserData);
    }

    /**
     * 每次操作都会上传
     *
     * @param context
     * @param antenatalCare
     */
    public void saveAntenatalCareTime(Context context, AntenatalCareUserDataDO antenatalCare) {
        // Clearing hasUpload marks the record as not yet uploaded; the array names the columns
        // that updateRecord writes.
        antenatalCare.setHasUpload(false);
        String[] whereArgsName = new String[]{"hasUpload", "antenatalTime"
                , "time", "noticeTime", "gravidity_check_time"};
        Calendar yuChanQi = getDueDate();
        manager.get().updateRecord(antenatalCare, whereArgsName, yuChanQi);
        // The event carries the check time recomputed from the due date after the update, along
        // with the week focus and the gcid.
        EventBus.getDefault().post(new DateChangedEvent(antenatalCare.computeAntenatalCareTimeMs(yuChanQi, getDurationList()), antenatalCare.getYbb_week_focus(), antenatalCare.getGcid()));
        //根据用户提醒开关来安排本地通知
        sendAntenatalCareReminders(context);
    }

    /**
     * 修改提醒方式
     *
     * @param context
     * @param antenatalCare
     */
    public void saveRemindType(Context context, AntenatalCareUserDataDO antenatalCare) {
        // This only opens the notification switch; when reminders are disabled the switch is left
        // as it is.
        if (remindEnabled) {//打开提醒开关
            setAntenatalCareRemindOpen(true);
        }
        String[] args = new String[]{"noticeTime", "noticeStr", "remind_advance_day",
                "remind_advance_hour", "remind_advance_millis"};
        manager.get().updateRecord(antenatalCare, args, getDueDate());
        //根据用户提醒开关来安排本地通知
        sendAntenatalCareReminders(context);
    }

    public void saveCheckPhotos(AntenatalCareUserDataDO antenatalCare) {
        if (antenatalCare.getCheck_photos() != null && antenatalCare.getCheck_photos().size() > 0) {
            // Photos are stored as one JSON string; a null or empty list stores null in that
            // column.
            antenatalCare.setCheck_photosList(JSON.toJSONString(antenatalCare.getCheck_photos()));
        } else {
            antenatalCare.setCheck_photosList(null);
        }
        antenatalCare.setHasUpload(false);
        String[] whereArgsName = new String[]{"hasUpload", "check_photosList", "delete_check_photos"};
        manager.get().updateRecord(antenatalCare, whereArgsName, getDueDate());
    }

    /**
     * 获取产检详情,有网络时从服务器取,否则从本地取
     *
     * @param foodId
     */
    public void loadAntenatalCareDetail(final int foodId) {
        HttpTaskBase getAntenatalCareDetail = new HttpTaskBase() {
            @Override
            public void run() {
                AntenatalCareUserDataDO antenatalCareUserDataDO;
                // Offline, a missing record triggers getUserRecords for its side effects and then
                // a second lookup; the posted holder may still wrap null.
                if (NetworkUtils.isConnected(ToolInjector.getContext())) {
                    antenatalCareUserDataDO = manager.get().fetchRecordDetail(getHttpHelper(), foodId, getUserId(), getDueDate());
                } else {
                    antenatalCareUserDataDO = manager.get().getRecordByGcid(foodId, getUserId());
                    if (antenatalCareUserDataDO == null) {
                        manager.get().getUserRecords(getUserId(), getDueDate());
                        antenatalCareUserDataDO = manager.get().getRecordByGcid(foodId, getUserId());
                    }
                }
                EventBus.getDefault().post(new AntenatalCareHolder(antenatalCareUserDataDO));
            }
        };
        submitNetworkTask("getAntenatalCareDetail", getAntenatalCareDetail);
    }

    /**
     * 此接口获取产检详情完全从本地取
     *
     * @param foodId
     */
    public void loadLocalAntenatalCareDetail(final int foodId) {
        HttpTaskBase getAntenatalCareDetail = new HttpTaskBase() {
            @Override
            public void run() {
                // Runs as a network task but reads only local data; the holder wraps null when no
                // record matches.
                AntenatalCareUserDataDO antenatalCareUserDataDO = manager.get().getRecordByGcid(foodId, getUserId());
                EventBus.getDefault().post(new AntenatalCareHolder(antenatalCareUserDataDO));
            }
        };
        submitNetworkTask("getAntenatalCareDetail", getAntenatalCareDetail);
    }

    //获取提醒日期倒数第几天的数组
    public String[] getRemindDayOptions() {
        // The options run in order from two days ahead down to the day of the check.
        return new String[]{"提前2天", "提前1天", "产检当天"};
    }

    //获取时间的数据
    public String[] getHourOptions() {
        return new String[]{"00时", "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时"};
    }

    //获取时间的数据
    public String[] getMinuteOptions() {
        // Minutes are offered only in quarter-hour steps.
        return new String[]{"00分", "15分", "30分", "45分"};
    }

    //更新提醒时间
    public void updateNoticeTime(Context context, int advanceDays, long mDate) {
        // Runs on the caller's thread, unlike the task-based methods.
        manager.get().updateNotice(advanceDays, mDate, getUserId(), getDueDate());
        sendAntenatalCareReminders(context);
    }

    /**
     * 统计事件
     *
     * @param category
     * @param action
     * @param label
     * @param value
     */
    public void onEvent(String category, String action, String label, String value) {
        // Goes through the static reportEvent, not the injected manager.
        OblatiaStatisticalManager.reportEvent(category, action, label, value);
    }


    /**
     * 选中周次的最大日期
     */
    public int getMaxDay() {
        return manager.get().getMaxDay(getDueDate(), getUserId());
    }

    public List<Integer> getDurationList() {
        return AntenatalCareUserDataManager.getCheckDays();
    }

    public void deleteImage(final List list, final int deleteUrlIndex) {
        // A null or empty list returns before any task is queued.
        if (TextFormatUtil.isEmptyList(list)) return;
        HttpTaskBase deleteImage = new HttpTaskBase() {
            @Override
            public void run() {
                boolean isFlag = manager.get().deleteImage(getHttpHelper(), list, deleteUrlIndex);
                // The last list entry is read after deleteImage returns; if the list is empty at
                // that point, the URL is an empty string.
                String oldUrl = TextFormatUtil.isEmptyList(list) ? "" : (String) list.get(list.size() - 1);
                EventBus.getDefault().post(new DeleteImageEvent(oldUrl, deleteUrlIndex, isFlag));
            }
        };
        submitNetworkTask("deleteImage", deleteImage);
    }
}
