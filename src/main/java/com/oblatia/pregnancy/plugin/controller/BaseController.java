/*
 * Serves as a shared base for plugin controllers. It gives them a lazily built static Requester
 * and protocol parameters that are recomputed on each call, which callRequester combines into
 * service proxies. Most user, pregnancy, period and navigation methods forward to a cross-module
 * stub that ProtocolInterpreter creates on first use. Each stub is cached per controller instance.
 * The Requester is held in a static field, so every controller shares it.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHomeEcoTaeImp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BaseController extends VelmefenController {

    /**
     * Builds the Requester from every PregnancyHomeAPI value on the first call; because the field
     * is static, all controller instances then share this one.
     */
    private Requester getRequester() {
        if (requester == null) {
            requester = new Requester.Builder()
                    .addApis(PregnancyHomeAPI.values())
                    .build();
        }
        return requester;
    }

    /**
     * Returns a new HttpHelper on every call instead of caching one.
     */
    public HttpHelper getHttpHelper() {
        return new HttpHelper();
    }

    protected static Requester requester;

    @Override
    public <T> T callRequester(Class<T> service) {
        // Each call builds a service proxy using freshly computed protocol parameters from
        // getHttpBizProtocol.
        return getRequester().create(service, getHttpBizProtocol());
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        // The factory is cached per instance, but createProtocol runs on every call, so the params
        // are read again each time.
        if (httpProtocolHelper == null) {
            httpProtocolHelper = new BizProtocolFactory(PregnancyHomeApp.getContext());
        }
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                httpProtocolHelper.getParams());
    }

    protected BizProtocolFactory httpProtocolHelper;

    private PregnancyHome2PregnancyStub mStub;

    private PregnancyHome2SeeyouStub mSeeyouStub;

    private PregnancyHome2ToolStub toToolStub;

    private PregnancyHomeEcoTaeImp toEcoStub;

    @Inject
    public BaseController() {
    }

    /**
     * 获取预产期
     */
    public Calendar getYuChanQi() {
        return getToSeeyouStub().getYuChanQi();
    }

    /**
     * 获取孕期天数
     */
    public int getPregnancyDays() {
        // Returns 0 when no due date is set. Otherwise it subtracts the day gap to the due date
        // from 280, so a gap of 100 gives 180. getYuChanQi is called twice, and each call goes
        // through the stub.
        if (getYuChanQi() == null)
            return 0;
        return 280 - DateUtils2.daysBetweenCalendars(Calendar.getInstance(), getYuChanQi());
    }

    /**
     * 获取宝宝生日
     */
    public Calendar getBabyBirthday() {
        return getToSeeyouStub().getBabyBirthday();
    }

    public String getBabySn() {
        return getToSeeyouStub().getBabySn();
    }

    /**
     * 上次月经开始时间(格式化后的时间)
     */
    public Calendar getLastPeriodStartFormatCalendar() {
        return getToSeeyouStub().getLastPeriodStartFormatCalendar();
    }

    /** 获取昵称 */
    public String getNickName() {
        return getToSeeyouStub().getNickName();
    }

    /** 设置预产期 */
    public void setYuChanQi(long yuEqi) {
        getToSeeyouStub().setYuChanQi(yuEqi);
    }

    /**
     * 获取userId 用户id
     */
    public long getUserId() {
        return getToSeeyouStub().getUserId();
    }

    /**
     * 获取真实的userId，没有虚拟账号转换
     */
    public long getUserIdReal() {
        return getToSeeyouStub().getUserIdReal();
    }

    public boolean isVirtualAccount() {
        // Compares the id the stub reports for the current user with its virtual id; getUserIdReal
        // is not consulted.
        return getUserId() == (getVirtualUserId());
    }

    public long getVirtualUserId() {
        return getToSeeyouStub().getVirtualUserId();
    }

    public boolean isLogined() {
        // Checks the framework's login state first; the stub is asked only when BizHelper reports
        // no login.
        return BizHelper.getInstance().isLogin() || getToSeeyouStub().isLogined();
    }

    /** 返回当前角色 */
    public int getRoleMode() {
        return getToSeeyouStub().getRoleMode();
    }

    /** 提交当前用户信息 */
    public void postCurrentUserInfo(HttpHelper httpHelper) {
        getToSeeyouStub().postCurrentUserInfo(httpHelper);
    }

    /** 设置角色属性 */
    public void setRoleMode(int roleMode) {
        getToSeeyouStub().setRoleMode(roleMode);
    }

    /**
     * 获取月经周期
     * 
     * @return 月经周期
     */
    public int getPeriodCircle() {
        return getToSeeyouStub().getPeriodCircle();
    }

    /**
     * 获取经期天数
     * 
     * @return 经期天数
     */
    public int getPeriodDuration() {
        return getToSeeyouStub().getPeriodDuration();
    }

    public void setBabyImageUrl(String url) {
        getToSeeyouStub().setBabyImageUrl(url);
    }

    public void jumpToRecordMenstrualActivity(Context context, boolean isShowMenu) {
        getToSeeyouStub().jumpToRecordMenstrualActivity(context, isShowMenu);
    }

    public void jumpToLogin(Context context, boolean isClear) {
        getToSeeyouStub().jumpToLogin(context, isClear);
    }

    // 起昵称
    public void jumpToNicknameActivity(Context context) {
        getToSeeyouStub().jumpToNicknameActivity(context);
    }

    public void jumpToReminderActivity(Context context, boolean isShowMenu) {
        getToSeeyouStub().jumpToReminderActivity(context, isShowMenu);
    }

    public String getBabyImageUrl() {
        return getToSeeyouStub().getBabyImageUrl();
    }

    public List<MenstrualTimeDO> queryMenstrualTime() {
        // Both menstrual queries pass getUserId, not getUserIdReal, as the owner id.
        return getToSeeyouStub().queryMenstrualTime(getUserId());
    }

    public boolean isInMenstrualTime(long timemill) {
        return getToSeeyouStub().isInMenstrualTime(timemill, getUserId());
    }

    public int getBabyPhotoSize() {
        return getToSeeyouStub().getBabyPhotoSize();
    }

    public boolean hasTopicFeeds() {
        return getToSeeyouStub().hasTopicFeeds();
    }

    public boolean topicFeedsBack() {
        return getToSeeyouStub().topicFeedsBack();
    }

    /**
     * Creates the stub through ProtocolInterpreter on first use and caches it in this instance.
     * Creation runs under a lock on BaseController.class, which all four stub getters share.
     */
    public PregnancyHome2PregnancyStub getStub() {
        if (mStub == null) {
            synchronized (BaseController.class) {
                mStub = ProtocolInterpreter.getDefault().create(
                        PregnancyHome2PregnancyStub.class);
            }
        }
        return mStub;
    }

    /**
     * Backs most of the user, period and navigation methods above; the first call to any of them
     * creates this stub.
     */
    public PregnancyHome2SeeyouStub getToSeeyouStub() {
        if (mSeeyouStub == null) {
            synchronized (BaseController.class) {
                mSeeyouStub = ProtocolInterpreter.getDefault().create(
                        PregnancyHome2SeeyouStub.class);
            }
        }
        return mSeeyouStub;
    }

    public PregnancyHome2ToolStub getToToolStub() {
        if (toToolStub == null) {
            synchronized (BaseController.class) {
                toToolStub = ProtocolInterpreter.getDefault().create(
                        PregnancyHome2ToolStub.class);
            }
        }
        return toToolStub;
    }

    public PregnancyHomeEcoTaeImp getEcoStub() {
        if (toEcoStub == null) {
            synchronized (BaseController.class) {
                toEcoStub = ProtocolInterpreter.getDefault().create(PregnancyHomeEcoTaeImp.class);
            }
        }
        return toEcoStub;
    }

    public static String getIdentityName() {
        int roll = FrameworkProxy.getInstance().getMode();
        switch (roll) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            default:
                return "";
        }
    }

    /**
     * Returns a new single-entry map on each call; its value comes from getIdentityName, which
     * switches on the framework mode.
     */
    public static Map<String, String> getEventIdentityMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("", getIdentityName());
        return map;
    }
}
