/*
 * Declares, under the protocol name PregnancyTool2Pregnancy, the calls the ybb tools make into the
 * host app: reads of user, period and baby state, two settings writes, a user-info post and jumps
 * to app screens. Every jump takes the Context to start from, and of the reads only getMockUserId
 * takes one. The interface holds no state and sets no order of calls.
 */
package com.oblatia.pregnancy.ybbtools.proxy;

import android.content.ContentValues;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

/**
 * What the ybb tools ask of the app (the user, the period records, the baby, the app's screens);
 * the app's PregnancyTool2Pregnancy protocol answers it.
 */
@ProtocolShadow("PregnancyTool2Pregnancy")
public interface YbbPregnancyTool2PregnancyStub {
    void handleADJump(Context context, CRModel model, String baseUrl);
    Calendar getBabyBirthday();
    Calendar getYuChanQi();
    int getAlbumId();
    void jumpToNicknameActivity(Context context);
    String getNickName();
    int getPeriodDuration();
    boolean isInMenstrualTime(long l);
    void enterModeIamPregnantActivity(Context context, int i);
    boolean isRelativeVer();
    boolean getCommentNotificationSet();
    List<ContentValues> getBabyAlbums();
    int getBabyMothAge();
    boolean getCommentNotificationStatus();
    void jumpToMainActivityTabCalendar(Context context);
    List<MenstrualTimeDO> queryMenstrualTime(long l);
    String getCommentNotificationTitle();
    void jumpToTopicWithFinishEvent(Context context, String str, int i);
    /**
     * The role mode travels as a bare int both here and in getRoleMode; its values are the app's
     * to define.
     */
    void setRoleMode(int i);
    int getRoleMode();
    int getNightModeUser();
    void jumpToReminderActivity(Context context, boolean z);
    void jumpToLogin(Context context, boolean z);
    boolean isLogined();
    int getPeriodCircle();
    void jumpToFeadBack(Context context, int i, String str);
    long getVirtualUserId();
    /**
     * Unlike getUserId and getVirtualUserId, this id is read with a Context from the caller.
     */
    long getMockUserId(Context context);
    String getUserBirthdayTime();
    void postCurrentUserInfo(HttpHelper httpHelper);
    void jumpToRecordMenstrualActivity(Context context, boolean z);
    void setCommentNotificationSet(boolean z);
    Calendar getLastPeriodStartFormatCalendar();
    long getUserId();
    String getValue();
}
