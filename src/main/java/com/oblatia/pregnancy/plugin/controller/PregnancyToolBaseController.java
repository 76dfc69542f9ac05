/*
 * Gives pregnancy-tool screens one base controller that answers questions about the current user,
 * such as identity, role mode, due date, baby birthday and period settings. Most answers are
 * forwarded to the stub returned by getSeeyouStub(), and ages and progress are derived from those
 * dates. Network calls go through callRequester, which pairs a Requester shared by every instance
 * with a freshly built HTTP parameter protocol. Four cross-module stubs are created lazily through
 * ProtocolInterpreter and cached per instance. getPregnancyProgressText picks its calculation by
 * role mode and turns any failure into its initial return value.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.middleware.proxy.PregnancyTool2CommunityStub;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.StatusModel;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2HomeStub;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class PregnancyToolBaseController extends VelmefenController {
    /**
     * 未登录
     */
    public static final long NO_USER_ID = 0L;
    /**
     * 游客用户
     */
    public static final long GUEST_USER_ID = 40648176L;
    /**
     * Static, so the one Requester built by getRequester is shared by this class and every
     * subclass instance.
     */
    protected static Requester requester;
    /**
     * Cached by getHttpBizProtocol; only its params are reused to build each new protocol.
     */
    protected BizProtocolFactory bizProtocol;

    @Inject
    public PregnancyToolBaseController() {

    }

    /**
     * Builds the shared Requester on first use with every constant of PregnancyToolAPI registered;
     * later calls return the same object.
     */
    private Requester getRequester() {
        if (requester == null) {
            requester = new Requester.Builder().addApis(PregnancyToolAPI.values()).build();
        }
        return requester;
    }

    @Override
    public <T> T callRequester(Class<T> c) {
        // Each call builds its request interface with the current HTTP parameters from
        // getHttpBizProtocol.
        return getRequester().create(c, getHttpBizProtocol());
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        if (bizProtocol == null) {
            bizProtocol = new BizProtocolFactory(PregnancyToolApp.getContext());
        }
        // The factory is kept, but a new protocol is created from its current params on every
        // call, so parameter changes reach the next request.
        return BizProtocolFactory.createProtocol(PregnancyToolApp.getContext(), bizProtocol.getParams());
    }


    /**
     * 获得用户宝宝的月龄
     *
     * @return（N个月）
     */
    public int getBabyAgeMonths() {
        Calendar dueDate = getSeeyouStub().getBabyBirthday();

        // No birthday recorded gives an age of 0 months.
        if (dueDate == null) return 0;
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - dueDate.get(Calendar.YEAR);
        // Whole years count 12 months each; when the birth year is this year or later, only the
        // month difference below is used.
        int months = years > 0 ? years * 12 : 0;
        int monthDiff = now.get(Calendar.MONTH) - dueDate.get(Calendar.MONTH);
        // 当月日期未到出生日时，不足一个月
        months += now.get(Calendar.DAY_OF_MONTH) - dueDate.get(Calendar.DAY_OF_MONTH) < 0 ? monthDiff - 1 : monthDiff;
        // A birthday in the future gives a negative count, which is clamped to 0.
        return months < 0 ? 0 : months;
    }

    /***
     * 获得不同角色模式下的标题文案
     *
     * @return
     */
    public String getRoleModeTitle() {
        String rtn = "";

        // Modes 1 to 3 each set their own text; any other mode, including 0, keeps the initial
        // value.
        switch (getRoleMode()) {
            case 1:
                rtn = "";
                break;
            case 2:
                rtn = "";
                break;
            case 3:
                rtn = "";
                break;
        }

        return rtn;
    }

    /***
     * 获得预产期
     *
     * @return
     */
    public Calendar getDueDate() {
        return getSeeyouStub().getYuChanQi();
    }

    /** 孕周: the week of pregnancy, the due date being day 280. */
    public int getPregnancyWeek() {
        Calendar dueDate = getDueDate();
        // Treats the due date as day 280. It takes 280 minus the day count
        // DateUtils2.daysBetweenCalendars returns for today and the due date, then divides by 7
        // with truncation. Example: a count of 70 gives 210 / 7 = week 30. A null due date gives
        // 0.
        return dueDate == null ? 0 : (280 - DateUtils2.daysBetweenCalendars(Calendar.getInstance(), dueDate)) / 7;
    }


    /***
     * 获得用户的宝宝生日
     *
     * @return
     */
    public Calendar getBirthdayCalendar() {
        return getSeeyouStub().getBabyBirthday();
    }

    /***
     * 获得开始经期日期
     *
     * @return
     */
    public Calendar getLastPeriodStart() {
        return getSeeyouStub().getLastPeriodStartFormatCalendar();
    }



    /***
     * 获得用户的昵称
     *
     * @return
     */
    public String getNickName() {
        return getSeeyouStub().getNickName();
    }

    /***
     * 获得用户的id
     *
     * @return
     */
    public long getUserId() {
        return getSeeyouStub().getUserId();
    }

    public long getRealUserId() {
        // Unlike the other getters, this one guards against a null stub and then reports
        // NO_USER_ID.
        return getSeeyouStub() == null ? NO_USER_ID : getSeeyouStub().getRealUserId();
    }


    /***
     * 是否为虚拟用户
     *
     * @return
     */
    public boolean isSelfVirtual() {
        // True when the current user id equals the virtual user id reported by the stub.
        return getUserId() == getVirtualUserId();
    }




    /***
     * 是否为游客
     *
     * @return
     */
    public boolean isGuest() {
        long userId = getUserId();
        // Both an id of 0, the value of NO_USER_ID, and the fixed GUEST_USER_ID count as guest.
        return userId == 0L || userId == GUEST_USER_ID;
    }


    /***
     * 获得虚拟用户的id
     *
     * @return
     */
    public long getVirtualUserId() {
        return getSeeyouStub().getVirtualUserId();
    }

    /***
     * 是否登录
     *
     * @return
     */
    public boolean isLogined() {
        return getSeeyouStub().isLogined();
    }

    /***
     * 获得角色模式
     *
     * @return
     */
    public int getRoleMode() {
        return getSeeyouStub().getRoleMode();
    }

    /***
     * 更新用户信息到服务器
     */
    public void postUserInfo(HttpHelper callback) {
        getSeeyouStub().postCurrentUserInfo(callback);
    }

    /***
     * 设置角色模式
     */
    public void setRoleMode(int roleMode) {
        getSeeyouStub().setRoleMode(roleMode);
    }


    /***
     * 获得用户周期
     *
     * @return
     */
    public int getPeriodCycle() {
        return getSeeyouStub().getPeriodCircle();
    }

    /***
     * 获得用户经期
     *
     * @return
     */
    public int getPeriodDuration() {
        return getSeeyouStub().getPeriodDuration();
    }

    /***
     * 跳转到记录月经的页面
     *
     * @param context
     */
    public void jumpToRecordMenstrual(Context context, boolean isLastPeriod) {
        getSeeyouStub().jumpToRecordMenstrualActivity(context, isLastPeriod);
    }

    /***
     * 跳转到登录注册页面
     *
     * @param isFinishCurrent 是否关闭当前页面
     */
    public void jumpToLogin(Context context, boolean isFinishCurrent) {
        getSeeyouStub().jumpToLogin(context, isFinishCurrent);
    }

    public void jumpToNickname(Context context) {
        getSeeyouStub().jumpToNicknameActivity(context);
    }

    /**
     * 获取user 中的birthday字段，是string格式
     *
     * @return String
     */
    public String getBirthdayTime() {
        return getSeeyouStub().getUserBirthdayTime();
    }

    /**
     * 跳转到提醒设置页面
     *
     * @param context
     * @param isFromNurturePeriodPush
     */
    public void jumpToReminder(Context context, boolean isFromNurturePeriodPush) {
        getSeeyouStub().jumpToReminderActivity(context, isFromNurturePeriodPush);
    }

    /**
     * 数据库查询月经
     *
     * @return
     */
    public List<MenstrualTimeDO> getMenstrualRecords() {
        // Queries by getUserId(), which can be the guest or virtual id checked by isGuest and
        // isSelfVirtual, not getRealUserId().
        return getSeeyouStub().queryMenstrualTime(getUserId());
    }

    /**
     * 是否在月经期内
     * return  true 在月经期内  false 不在月经期内
     */
    public boolean isInMenstrual(long offset) {
        // The offset is passed through unchanged together with the current user id.
        return getSeeyouStub().isInMenstrualTime(offset, getUserId());
    }

    /***
     * 获得当前角色模式下进度的相关文案
     *
     * @return 角色模式0和2：“状态,第几天”；模式1：孕期第几天；模式3：宝宝出生第几天；出错时返回空串
     */
    public String getPregnancyProgressText() {
        String rtn = "";

        // Any exception in the branches below, such as a NullPointerException from cloning a null
        // due date, is printed and leaves rtn at its initial value.
        try {
            int roleMode = getRoleMode();
            // 经期
            if (roleMode == 0) {
                int[][] status = PregnancyCycleUtil.getInstance().buildStatusTable(getPeriodCycle(), getPeriodDuration(), getLastPeriodStart(), getDueDate());
                // Uses only the first row of the status table: its status code shifted by 8, then
                // its second column, joined by a comma.
                rtn = (status[0][0] + 8) + "," + status[0][1];

            } else if (roleMode == 1) {
                // 孕期：由预产期倒推计算第几天
                Calendar conceptionDay = (Calendar) getDueDate().clone();
                // Steps back 279 days so the due date itself becomes day 280 of the count below.
                // Example: if the due date is 279 days after today, conceptionDay is today and
                // days comes out as 1.
                conceptionDay.add(Calendar.DAY_OF_YEAR, -(280 - 1));

                long days = DateUtils2.daysBetweenCalendars(conceptionDay, Calendar
                        .getInstance()) + 1;

                // The absolute value turns a count from before the start day into a positive
                // number.
                days = Math.abs(days);

                // Caps the count at 294 days, the same upper bound
                // PregnancyWeekFormatter.calcWeekAndDay uses.
                if (days > 294) {
                    days = 294;
                }
                rtn = String.valueOf(days);
            } else if (roleMode == 2) {
                // 获取经期状态信息
                StatusModel statusInfo = PregnancyCycleUtil.getInstance().getStatusAndIndex(Calendar
                        .getInstance(), getPeriodCycle(), getPeriodDuration(), getLastPeriodStart());
                // Same shape as mode 0: the status shifted by 8, then the zero-based index made
                // one-based, joined by a comma.
                rtn = StringUtils.concat(statusInfo.status + 8, ",", statusInfo.index + 1);
            } else if (roleMode == 3) {
                // 宝宝出生第几天
                rtn = String.valueOf(DateUtils2.daysBetweenCalendars(getBirthdayCalendar(), Calendar.getInstance()) + 1);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }


    /***
     * 获得孕妈妈协议的实现类
     *
     * @return
     */
    private PregnancyTool2PregnancyStub pregnancyStub;


    /**
     * Created through ProtocolInterpreter on the first call and cached in the field for later
     * calls.
     */
    public PregnancyTool2PregnancyStub getPregnancyStub() {
        if (pregnancyStub == null) {
            synchronized (PregnancyToolBaseController.class) {
                pregnancyStub = ProtocolInterpreter.getDefault()
                        .create(PregnancyTool2PregnancyStub.class);
            }
        }
        return pregnancyStub;
    }

    private PregnancyTool2SeeyouStub seeyouStub;

    /***
     * 获得Seeyou的协议对象
     *
     * @return
     */
    public PregnancyTool2SeeyouStub getSeeyouStub() {
        // Every user and period getter above goes through this stub, created through
        // ProtocolInterpreter on the first call and then cached.
        if (seeyouStub == null) {
            synchronized (PregnancyToolBaseController.class) {
                seeyouStub = ProtocolInterpreter.getDefault()
                        .create(PregnancyTool2SeeyouStub.class);
            }
        }
        return seeyouStub;
    }


    private PregnancyTool2CommunityStub communityStub;

    /***
     * 获得社区 的协议对象
     *
     * @return
     */
    public PregnancyTool2CommunityStub getCommunityStub() {
        if (communityStub == null) {
            synchronized (PregnancyToolBaseController.class) {
                // Re-tests the field inside the class lock, so a thread that waited for the lock
                // reuses the stub another thread has just created.
                if (communityStub == null) {
                    communityStub = ProtocolInterpreter.getDefault().create(PregnancyTool2CommunityStub.class);
                }
            }
        }
        return communityStub;
    }

    /***
     * 获得homeStub 对象
     *
     * @return
     */
    private PregnancyTool2HomeStub homeStub;

    public PregnancyTool2HomeStub getHomeStub() {
        if (homeStub == null) {
            synchronized (PregnancyToolBaseController.class) {
                if (homeStub == null) {
                    // Same lazy creation under the class lock as getCommunityStub, with the field
                    // re-tested inside the lock.
                    homeStub = ProtocolInterpreter.getDefault().create(PregnancyTool2HomeStub.class);
                }
            }
        }
        return homeStub;
    }

    public boolean isRemindEnabled() {
        // Reads a flag stored in PregnancyToolsPrefs; refreshRemind is the method here that sets
        // it.
        return PregnancyToolsPrefs.getInstance().isChunyuLoggedIn();
    }

    public void refreshRemind() {
        PregnancyToolsPrefs.getInstance().setChunyuLoggedIn();
    }

    /**
     * 消息未读数量
     * @return
     */
    public int getUnreadCount() {
        // Delegates to the BizHelper singleton rather than to any stub.
        return BizHelper.getInstance().getUnreadCount();
    }

}
