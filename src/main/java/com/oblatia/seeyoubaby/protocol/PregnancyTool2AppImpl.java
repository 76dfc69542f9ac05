/*
 * Answers pregnancy-tool calls. The nickname, user id and real user id come from the account
 * service, the virtual user id comes from ConfigStore, and the mock user id depends on
 * CommonConfig flags. Date getters return the current time and period values are zero. The jump,
 * setter and ad methods do nothing, except jumpToFeadBack, which opens the feedback route through
 * UiInterpreter.
 */
package com.oblatia.seeyoubaby.protocol;

import android.app.Activity;
import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.seeyoubaby.launcher.ServiceLocator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Protocol("PregnancyTool2Seeyou")
public class PregnancyTool2AppImpl {

    public Calendar getYuChanQi() {
        return Calendar.getInstance();
    }

    public Calendar getBabyBirthday() {
        return Calendar.getInstance();
    }

    public Calendar getLastPeriodStartFormatCalendar() {
        return Calendar.getInstance();
    }

    public int getPeriodDuration() {
        return 0;
    }

    public int getPeriodCircle() {
        return 0;
    }

    public String getNickName() {
        return ServiceLocator.getInstance().getAccountService().getNickName(AppContext.getContext());
    }

    public long getUserId() {
        return ServiceLocator.getInstance().getAccountService().getRealUserId(AppContext.getContext());
    }

    public long getVirtualUserId() {
        // Reads the long stored under "getVirtualUserIdEver", falling back to 0 when nothing is
        // stored.
        return ConfigStore.getLong("getVirtualUserIdEver", AppContext.getContext(), 0L);
    }

    /**
     * useMockUser is checked first and yields the fixed id 40648176; dev mode and every other case
     * yield 0, so only the mock flag changes the result.
     */
    public long getMockUserId(Context context) {
        if (CommonConfig.useMockUser())
            return 40648176;
        else if (CommonConfig.isDevMode())
            return 0;
        return 0;
    }

    public String getUserBirthdayTime() {
        return "";
    }

    public void jumpToRecordMenstrualActivity(Context context, boolean status) {
    }

    /**
     * The context, avatar and image arguments are not read; the same feedback route opens on every
     * call.
     */
    public void jumpToFeadBack(Context mContext, int avatarResourceId, String userImgUrl) {
        UiInterpreter.getInstance().open("oblatia:///seeyoubaby/feedback");
    }

    /**
     * Returns a new empty list on each call, never null, whatever the user id.
     */
    public List<MenstrualTimeDO> queryMenstrualTime(long user_id) {
        return new ArrayList<>();
    }

    public void jumpToLogin(Context ctx, boolean finish_event) {
    }

    /**
     * Reports logged in without asking the account service.
     */
    public boolean isLogined() {
        return true;
    }

    public boolean isInMenstrualTime(long birthdayTimeInMillis, long time) {
        return false;
    }

    public void setRoleMode(int roleMode) {
    }

    public void jumpToTopicWithFinishEvent(Context ctx, String topicId, int isFinish) {
    }

    public void jumpToGlobalSearch(Activity activity, int site_page, int news_channel_id) {

    }

    public int getRoleMode() {
        return 3;
    }

    /**
     * Returns the same value as getUserId, since both read the real user id.
     */
    public long getRealUserId() {
        return ServiceLocator.getInstance().getAccountService().getRealUserId(AppContext.getContext());
    }

    public String getDatabaseAuthority() {
        return "com.oblatia.seeyoubaby";
    }


    public void handleADJump(Context context, CRModel model, String baseUrl) {

    }

    public void handleADJump(Context context, CRModel model) {

    }

    public void jumpToReminderActivity(Context context, boolean isFinish) {
    }

    public void jumpToNicknameActivity(Context context) {
    }

    public void postCurrentUserInfo(HttpHelper httpHelper) {
    }

}
