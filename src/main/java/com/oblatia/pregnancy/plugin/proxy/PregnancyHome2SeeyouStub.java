/*
 * Declares, without bodies, the calls the pregnancy home makes into the app under the protocol
 * name on its annotation. It keeps no state of its own. Readers return the user's, the baby's and
 * the period data, and a few setters mirror some of those readers. initManager and destoryManager
 * are a named pair, and each jump takes the Context or Activity to start a screen from.
 */
package com.oblatia.pregnancy.plugin.proxy;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.sdk.common.http.HttpHelper;
import java.util.Calendar;
import java.util.List;

/**
 * What the pregnancy home asks of the app (the user, the baby, the periods, the tabs and the
 * jumps to the app's screens); the app's PregnancyHome2Seeyou protocol answers it.
 */
@ProtocolShadow("PregnancyHome2Seeyou")
public interface PregnancyHome2SeeyouStub {
    Calendar getYuChanQi();
    void setBabyImageUrl(String url);
    boolean isSigned();
    String getNickName();
    int getPeriodDuration();
    void updateHomeTabSatus(int status);
    /**
     * Has destoryManager as its counterpart; nothing in this interface enforces calling one before
     * the other.
     */
    void initManager();
    int getUserLuckyValue();
    int getHomeSignAnim();
    String getBabySn();
    void jumpToMsgActivity(Context context);
    int getBabyGender();
    int getHeadLayoutId();
    void jumpToRecordMenstrual(Context context);
    boolean hasTopicFeeds();
    String getCurrentTabKey();
    boolean topicFeedsBack();
    void loadToolsBar(Activity activity);
    void getPeriodData();
    void jumpToLogin(Context context, boolean isBaby);
    void jumpToQuickActivity(Context context);
    String getBabyImageUrl();
    /**
     * Takes a long while getYuChanQi returns a Calendar, so the writer and the reader of this
     * value do not share a type.
     */
    void setYuChanQi(long yuChanQi);
    void jumpToTool(Context context, String tool, String title, SerializableMap extra, long extra_long, String risk);
    /**
     * One of four user-id readers here, with getUserIdReal, getVirtualUserId and getUserId; only
     * this one needs a Context.
     */
    long getMockUserId(Context context);
    void postCurrentUserInfo(HttpHelper httpHelper);
    int getHomeBottomTabHeight(Activity activity);
    void jumpToChangeMother(Context context);
    Calendar getLastPeriodStartFormatCalendar();
    Calendar getBabyBirthday();
    String getHotSalesTitle();
    void setSearchGiveWords(TextView tv_tab_search);
    void jumpToNicknameActivity(Context context);
    /**
     * Takes a start and an end time, whereas the tools' isInMenstrualTime of the same name takes a
     * time and a user id.
     */
    boolean isInMenstrualTime(long startTime, long endTime);
    void handleHomePagePullRefresh();
    boolean showHomeMedia();
    /**
     * Spelled setUserLucyValue while its reader is getUserLuckyValue; an implementing class must
     * declare both names exactly as written.
     */
    void setUserLucyValue(int value);
    /**
     * Takes a day count here, while the tools' queryMenstrualTime takes a user id.
     */
    List<MenstrualTimeDO> queryMenstrualTime(long days);
    void jumpToTopicWithFinishEvent(Context context, String topic_id, int entry_id);
    void setRoleMode(int i);
    void jumpToTab(Context context, String subPath);
    long getUserIdReal();
    int getRoleMode();
    List<BabyPhotoModel> getBabyLocalPhotos(long uid, long babyId, int limit, int editRecord, int skip);
    void jumpToReminderActivity(Context context, boolean isBaby);
    void jumpToSign(Activity activity);
    void changeMode(Activity activity, int model, View.OnClickListener listener);
    int getBabyPhotoSize();
    boolean isLogined();
    int getPeriodCircle();
    void setHeadView(Context context, View view);
    String getHomeTabKey();
    void jumpToFeedback(Context context, int entry_id, String entry_name);
    boolean isNightMode();
    long getVirtualUserId();
    boolean hasHomeTopicModule();
    void jumpToRecordMenstrualActivity(Context context, boolean isBaby);
    void destoryManager();
    boolean getShowHotSales();
    long getUserId();
    String getValue();
}
