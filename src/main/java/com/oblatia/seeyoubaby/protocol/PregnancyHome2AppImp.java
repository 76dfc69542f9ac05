/*
 * Answers pregnancy-home calls mostly with fixed defaults. Only getUserId and getUserIdReal reach
 * real data: both read the real user id from the account service through ServiceLocator and return
 * the same value. The setters do nothing, so a value passed to setBabyImageUrl or setRoleMode is
 * not returned by the matching getter.
 */
package com.oblatia.seeyoubaby.protocol;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.listener.MsgCountCallback;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.seeyoubaby.launcher.ServiceLocator;

import java.util.List;

@Protocol("PregnancyHome2Seeyou")
public class PregnancyHome2AppImp {

    /**
     * Returns null rather than an empty string, so callers must check it before using it as a URL.
     */
    public String getBabyImageUrl() {
        return null;
    }

    public void setBabyImageUrl(String babyImageUrl) {
    }

    public long getUserId() {
        return ServiceLocator.getInstance().getAccountService().getRealUserId(AppContext.getContext());
    }

    public String getNickName() {
        return "";
    }

    public void postCurrentUserInfo(HttpHelper httpHelper) {
    }

    public String getBabySn() {
        return null;
    }

    public int getBabyPhotoSize() {
        return 0;
    }

    /**
     * Returns 3 whatever setRoleMode was given.
     */
    public int getRoleMode() {
        return 3;
    }

    public void jumpToReminderActivity(Context context, boolean isFromEsdcodaActivity) {
    }

    public void setRoleMode(int roleMode) {
    }

    public boolean isNightMode() {
        return false;
    }

    public void jumpToNicknameActivity(Context context) {
    }

    public int getUserLuckyValue() {
        return 0;
    }

    public void setUserLucyValue(int value) {
    }

    public String getHotSalesTitle() {
        return null;
    }

    public boolean getShowHotSales() {
        return false;
    }

    public boolean showHomeMedia() {
        return false;
    }

    /**
     * Returns the string "0", not a number.
     */
    public String getHomeTabKey() {
        return "0";
    }

    public void getMsgCount(MsgCountCallback callback) {
    }

    public boolean topicFeedsBack() {
        return false;
    }

    public long getUserIdReal() {
        return ServiceLocator.getInstance().getAccountService().getRealUserId(AppContext.getContext());
    }

    /**
     * Returns zero here, whereas PregnancyTool2AppImpl can return a mock id.
     */
    public long getMockUserId(Context context) {
        return 0;
    }

    /**
     * Returns null, not an empty list, so iterating the result without a check throws
     * NullPointerException.
     */
    public List<BabyPhotoModel> getBabyLocalPhotos(long babyID, long start, int type, int page, int size) {
        return null;
    }

    public void setYuChanQi(long time_yuChanQi) {
    }
}
