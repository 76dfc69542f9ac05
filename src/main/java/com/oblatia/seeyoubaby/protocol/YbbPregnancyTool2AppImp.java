/*
 * Answers pregnancy-tool calls for this app. User ids, nickname and login state come from the
 * account service, and the comment-notification flag is kept in FileStoreProxy. getBabyMothAge
 * turns the date from getBabyBirthday into whole months. The other members return fixed values or
 * do nothing.
 */
package com.oblatia.seeyoubaby.protocol;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.seeyoubaby.launcher.ServiceLocator;

import java.util.Calendar;

@Protocol("PregnancyTool2Pregnancy")
public class YbbPregnancyTool2AppImp {

    /**
     * Returns a fixed 28, while getPeriodDuration returns a fixed 7.
     */
    public int getPeriodCircle() {
        return 28;
    }

    public int getPeriodDuration() {
        return 7;
    }

    public Calendar getLastPeriodStartFormatCalendar() {
        return Calendar.getInstance();
    }

    public Calendar getYuChanQi() {
        return Calendar.getInstance();
    }

    public long getUserId() {
        return ServiceLocator.getInstance().getAccountService().getRealUserId(AppContext.getContext());
    }

    /**
     * Returns 40648176 only when CommonConfig.useMockUser is true; every other case returns 0.
     */
    public long getMockUserId(Context context) {
        if (CommonConfig.useMockUser())
            return 40648176;
        else if (CommonConfig.isDevMode())
            return 0;
        return 0;
    }

    public boolean isLogined() {
        return ServiceLocator.getInstance().getAccountService().isLogin(AppContext.getContext());
    }

    /**
     * Counts whole months from birthday to now: 12 for each year of a positive year difference,
     * plus the month difference, minus one when today's day of month is before the birthday's. For
     * example, a birthday one year and two calendar months back on day 20, with today on day 10,
     * gives 12 + 2 - 1 = 13. getBabyBirthday returns the current time, and even across a day,
     * month or year boundary the terms cancel, so the result is 0.
     */
    public int getBabyMothAge() {
        Calendar babyCalendar = getBabyBirthday();
        if (babyCalendar == null)
            return 0;
        int month = 0;
        // 精确到月份
        Calendar currentCalendar = Calendar.getInstance();
        int dYear = currentCalendar.get(Calendar.YEAR)
                - babyCalendar.get(Calendar.YEAR);
        if (dYear > 0) {
            month += dYear * 12;
        }
        int dMonth = currentCalendar.get(Calendar.MONTH)
                - babyCalendar.get(Calendar.MONTH);
        int dDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
                - babyCalendar.get(Calendar.DAY_OF_MONTH);
        if (dDay < 0) {
            month += dMonth - 1;
        } else {
            month += dMonth;
        }
        // A negative total, such as for a birthday later in the current year, becomes 0.
        if (month < 0)
            month = 0;
        return month;
    }

    public Calendar getBabyBirthday() {
        return Calendar.getInstance();
    }

    public String getNickName() {
        return ServiceLocator.getInstance().getAccountService().getNickName(AppContext.getContext());
    }

    public long getVirtualUserId() {
        return ServiceLocator.getInstance().getAccountService().getVirtualUserId(AppContext.getContext());
    }

    public void postCurrentUserInfo(HttpHelper httpHelper) {
    }

    public boolean isRelativeVer() {
        return false;
    }

    public int getRoleMode() {
        return 3;
    }

    public void setRoleMode(int roleMode) {
    }


    public void enterModeIamPregnantActivity(Context context, int bbOut) {
    }

    public void jumpToNicknameActivity(Context context) {
    }

    public void jumpToReminderActivity(Context context, boolean isFinish) {
    }

    public void jumpToRecordMenstrualActivity(Context context, boolean finish) {
    }

    public void jumpToLogin(Context context, boolean finish) {
    }

    public void setCommentNotificationSet(boolean isNotificationSet) {
        // The setter and getter share the key "show_commend_notification_set", and the getter
        // returns false when nothing was saved.
        FileStoreProxy.putBoolean("show_commend_notification_set", isNotificationSet);
    }

    public boolean getCommentNotificationSet() {
        return FileStoreProxy.getBoolean("show_commend_notification_set", false);
    }
}
