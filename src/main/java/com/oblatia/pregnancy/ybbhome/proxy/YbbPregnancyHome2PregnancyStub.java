/*
 * Declares the calls the pregnancy home makes into the app: the user's account and login, the
 * baby's birthday, gender and photos, the period cycle, the main tabs, messages and the door-show
 * market flags. The ProtocolShadow annotation binds it to the protocol named
 * YbbPregnancyHome2Pregnancy, whose implementation answers each call.
 */
package com.oblatia.pregnancy.ybbhome.proxy;

import android.content.Context;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.DayPhotoDO;

import java.util.Calendar;
import java.util.List;

/**
 * What the pregnancy home asks of the app (the user, the baby, the main tabs, the photos); the
 * app's YbbPregnancyHome2Pregnancy protocol answers it. The generated stub's handleADJump(Context,
 * CRModel, String), which no caller uses, is not declared here.
 */
@ProtocolShadow("YbbPregnancyHome2Pregnancy")
public interface YbbPregnancyHome2PregnancyStub {
    Calendar getBabyBirthday();
    String getHotSalesTitle();
    /**
     * The due date, given as a Calendar.
     */
    Calendar getYuChanQi();
    void setBabyImageUrl(String url);
    /**
     * Day photos taken between the two times, at most limit of them; the overload below takes the
     * limit alone.
     */
    List<DayPhotoDO> getBabyLocalDayPhoto(long startTime, long endTime, int limit);
    String getNickName();
    int getPeriodDuration();
    String[] getNewsHomeFragmentCurrentName();
    int getUserLuckyValue();
    /**
     * The setter that pairs with getUserLuckyValue.
     */
    void setUserLucyValue(int luckyValue);
    List<DayPhotoDO> getBabyLocalDayPhoto(int limit);
    void jumpToMotherSettingWithPregnancyState();
    void jumpToMsgActivity(Context context);
    int getBabyGender();
    String getDoorShowMarketStartTime();
    void syncUserConfig2Server();
    String getCityId();
    String getCurrentTabKey();
    boolean topicFeedsBack();
    int getRoleMode();
    boolean getDoorShowMarketStatues();
    String getDoorShowMarketEndTime();
    /**
     * Photos within a time range, one page at a time, with page and pageSize choosing the slice.
     */
    List<BabyPhotoModel> getBabyLocalPhotos(long startTime, long endTime, int page, int pageSize, int type);
    void switchToOwnBaby();
    int getBabyPhotoSize();
    void jumpToLogin(Context context, boolean flag);
    boolean isLogined();
    /**
     * Opens the photo flow with photos, starting at the photo at position.
     */
    void jumpToTimePhotoFlowActivity(long time, List<DayPhotoDO> photos, int position);
    int getPeriodCircle();
    String getHomeTabKey();
    void jumpToFeedback(Context context, int type, String content);
    void setBabyGender(int gender);
    void switchMainTab(Context context, String tabKey);
    boolean getShowHotSales();
    Calendar getLastPeriodStartFormatCalendar();
    long getUserId();
    boolean isMotherSigned();
    void setDoorShowMarketStatues(boolean status);
    void syncMotherSignData();
    /**
     * The count comes back through the callback, not as a return value.
     */
    void getMsgCount(ResultCallback callback);
    String getValue();
}
