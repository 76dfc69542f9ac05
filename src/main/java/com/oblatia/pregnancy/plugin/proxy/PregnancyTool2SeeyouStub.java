/*
 * Declares, without bodies, the calls the pregnancy tools make into the app under the protocol
 * name on its annotation; it keeps no state, and each jump takes the Context or Activity to start
 * from.
 */
package com.oblatia.pregnancy.plugin.proxy;

import android.app.Activity;
import android.content.Context;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;
import java.util.Calendar;
import java.util.List;

/**
 * What the pregnancy tools ask of the app (the user, the baby, the periods and the jumps to the
 * app's screens); the app's PregnancyTool2Seeyou protocol answers it.
 */
@ProtocolShadow("PregnancyTool2Seeyou")
public interface PregnancyTool2SeeyouStub {
    Calendar getBabyBirthday();
    Calendar getYuChanQi();
    void jumpToNicknameActivity(Context context);
    String getNickName();
    /**
     * Takes a time and a user id, unlike the home's isInMenstrualTime, which takes a start and an
     * end time.
     */
    boolean isInMenstrualTime(long time, long userId);
    int getPeriodDuration();
    String getDatabaseAuthority();
    long getRealUserId();
    int getBabyMothAge();
    /**
     * Keyed by user id here, while the home's queryMenstrualTime takes a day count.
     */
    List<MenstrualTimeDO> queryMenstrualTime(long userId);
    void jumpToTopicWithFinishEvent(Context context, String topicId, int forumId);
    void setRoleMode(int mode);
    int getRoleMode();
    void jumpToReminderActivity(Context context, boolean fromNotification);
    void jumpToLogin(Context context, boolean fromNotification);
    boolean isLogined();
    int getPeriodCircle();
    /**
     * Spelled jumpToFeadBack, unlike the home's jumpToFeedback, and takes a type and a path rather
     * than an entry id and name.
     */
    void jumpToFeadBack(Context context, int type, String path);
    long getVirtualUserId();
    long getMockUserId(Context context);
    void jumpToGlobalSearch(Activity activity, int i, int i2);
    String getUserBirthdayTime();
    void postCurrentUserInfo(HttpHelper httpHelper);
    void jumpToRecordMenstrualActivity(Context context, boolean fromNotification);
    Calendar getLastPeriodStartFormatCalendar();
    long getUserId();
    String getValue();
}
