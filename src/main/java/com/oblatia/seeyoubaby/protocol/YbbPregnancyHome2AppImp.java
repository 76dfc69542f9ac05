/*
 * Answers pregnancy-home calls for this app. getMsgCount asks MessageController for an unread
 * count and hands it to a ResultCallback. jumpToMsgActivity and switchMainTab start navigation,
 * and getCurrentTabKey reads a stored tab name. Login state and user id come from the account
 * service. The remaining members return fixed defaults or do nothing, so the setters are not
 * reflected by their getters.
 */
package com.oblatia.seeyoubaby.protocol;

import android.content.Context;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.message.MessageController;
import com.oblatia.message.ui.msg.callback.ResultListener;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.launcher.ServiceLocator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Protocol("YbbPregnancyHome2Pregnancy")
public class YbbPregnancyHome2AppImp {

    /**
     * The listener passes the result to callBack as a two-element array, the int unread count
     * first and then the boolean show flag. A null callBack is skipped. An exception thrown by the
     * getUnreadCount call is printed and swallowed, and the caller then receives no callback.
     */
    public void getMsgCount(final ResultCallback callBack) {
        try {
            MessageController.getInstance().getUnreadCount(10030,
                    new ResultListener() {
                        @Override
                        public void OnResult(int unReadCount, boolean isShow) {
                            if (callBack != null){
                                callBack.onResult(new Object[]{unReadCount, isShow});
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jumpToMsgActivity(Context context) {
        UiInterpreter.getInstance().open("oblatia:///message/home");
    }

    public String getNickName() {
        return "";
    }

    public String getHotSalesTitle() {
        return null;
    }

    public boolean getShowHotSales() {
        return false;
    }

    public String getHomeTabKey() {
        return "0";
    }

    public int getUserLuckyValue() {
        return 0;
    }

    public void setUserLucyValue(int value) {
    }

    public void setBabyImageUrl(String babyImageUrl) {
    }

    public int getRoleMode() {
        return 3;
    }

    public int getBabyGender() {
        return 0;
    }

    public void setBabyGender(int gender) {
    }

    public int getBabyPhotoSize() {
        return 0;
    }

    public void toPhotoTabAndSetselfBaby() {
    }

    public void switchToOwnBaby() {
    }

    /**
     * Returns a fixed 28, and getPeriodCircle below returns a fixed 7; neither reads any stored
     * user data.
     */
    public int getPeriodDuration() {
        return 28;
    }

    public int getPeriodCircle() {
        return 7;
    }

    public boolean isMotherSigned() {
        return false;
    }

    /**
     * Both resource ids come from this app's R class, so they resolve only against this app's
     * resources.
     */
    public int getPushIconResId() {
        return R.drawable.mipush_small_notification;
    }

    public int getIconResId() {
        return R.drawable.icon_quavolix;
    }

    public boolean topicFeedsBack() {
        return false;
    }

    public void jumpToFeedback(Context mContext, int avatarResourceId, String userImgUrl) {
    }

    public void jumpToLogin(Context context, boolean isFromEblog) {
    }

    public void jumpToTimePhotoFlowActivity(long babyId, List<DayPhotoDO> selectedPhotos, int startPosition) {
    }

    /**
     * Returns a new empty list on each call, for any baby, time or status.
     */
    public List<DayPhotoDO> getBabyLocalDayPhoto(long babyid, long startTime, int photoTransactionStatus) {
        return new ArrayList<>();
    }

    public String getCurrentTabKey() {
        // Reads the string stored under the key ybb_currentTabName in FileStoreProxy's default
        // store.
        return FileStoreProxy.getStringDefaultTag("ybb_currentTabName");
    }

    public void switchMainTab(Context context, String key) {
        // Dispatches HomeActivity's switch-home-tab operation with a null argument; neither the
        // context nor the key is passed along.
        ExtendOperationDispatcher.getInstance().dispatchExtendOperation(com.oblatia.seeyoubaby.ui.HomeActivity.OPERATION_SWITCH_HOME_TAB, null);
    }

    public boolean isLogined() {
        return ServiceLocator.getInstance().getAccountService().isLogin(AppContext.getContext());
    }

    public long getUserId() {
        return ServiceLocator.getInstance().getAccountService().getRealUserId(AppContext.getContext());
    }

    public Calendar getLastPeriodStartFormatCalendar() {
        return Calendar.getInstance();
    }

    public Calendar getYuChanQi() {
        return Calendar.getInstance();
    }

    public Calendar getBabyBirthday() {
        return Calendar.getInstance();
    }

    public List<BabyPhotoModel> getBabyLocalPhotos(long babyID, long start, int type, int page, int size) {
        return new ArrayList<>();
    }
}
