/*
 * Forwards selector-numbered calls to a YbbPregnancyTool2AppImp instance. invoke serves account
 * and cycle queries such as login state, due date and period length. invokeNoResult serves
 * settings writes, login and other screen jumps. Selectors are shared with PregnancyHome2Seeyou
 * wherever both expose the same method, for example 1751508613 for jumpToReminderActivity and
 * 488008110 for postCurrentUserInfo. Arguments are cast positionally, and an unknown selector is
 * logged under tag summer, after which invoke returns null.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.protocol.YbbPregnancyTool2AppImp;

/**
 * Routes calls identified by a method hash to {@link YbbPregnancyTool2AppImp}.
 */
public class PregnancyTool2Pregnancy extends BaseMethod {

    /**
     * Dispatch target, created by the constructor and replaceable only by a
     * YbbPregnancyTool2AppImp passed to setImpl.
     */
    private YbbPregnancyTool2AppImp impl;

    public PregnancyTool2Pregnancy() {
        impl = new YbbPregnancyTool2AppImp();
    }

    @Override
    public Object invoke(String aop, int style, Object... params) {

        // All cases except 1273946461 ignore params, so an empty array works for them; 1273946461
        // needs a Context in params[0].
        switch (style) {
            case -1716967447:
                return impl.getBabyBirthday();
            case 1116642407:
                return impl.getPeriodCircle();
            case -116955634:
                return impl.getCommentNotificationSet();
            case 859984188:
                return impl.getUserId();
            case -1986779094:
                return impl.getLastPeriodStartFormatCalendar();
            case -237433538:
                return impl.isLogined();
            case -165384787:
                return impl.isRelativeVer();
            case 985498812:
                return impl.getYuChanQi();
            case -233573731:
                return impl.getBabyMothAge();
            case -2147329532:
                return impl.getNickName();
            case -586530437:
                return impl.getVirtualUserId();
            case 1811103919:
                return impl.getRoleMode();
            case -1142119573:
                return impl.getPeriodDuration();
            case 1273946461:
                return impl.getMockUserId((android.content.Context) params[0]);
        }
        // No case matched: the selector is logged and null returned. A null aop throws
        // NullPointerException at aop.split instead.
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.YbbPregnancyTool2AppImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(final String aop, int style, Object... params) {
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.YbbPregnancyTool2AppImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object inpl) {
        // Null or any other type is ignored silently, keeping the current implementation.
        if (inpl instanceof YbbPregnancyTool2AppImp) {
            impl = (YbbPregnancyTool2AppImp) inpl;
        }
    }

    @Override
    public Class getImplClass() {
        return YbbPregnancyTool2AppImp.class;
    }

    @Override
    public void invokeNoResult(String aop, int style, Object... params) {
        // 954209448 pairs the Context in params[0] with an Integer, while the other two-argument
        // jump entries expect a Boolean there. Sending the wrong type throws ClassCastException.
        switch (style) {
            case 1751508613:
                impl.jumpToReminderActivity((android.content.Context) params[0], (java.lang.Boolean) params[1]);
                return;
            case 458057909:
                impl.jumpToRecordMenstrualActivity((android.content.Context) params[0], (java.lang.Boolean) params[1]);
                return;
            case -408812642:
                impl.setCommentNotificationSet((java.lang.Boolean) params[0]);
                return;
            case 5259654:
                impl.setRoleMode((java.lang.Integer) params[0]);
                return;
            case 1815655421:
                impl.jumpToNicknameActivity((android.content.Context) params[0]);
                return;
            case 180176155:
                impl.jumpToLogin((android.content.Context) params[0], (java.lang.Boolean) params[1]);
                return;
            case 488008110:
                impl.postCurrentUserInfo((com.oblatia.sdk.common.http.HttpHelper) params[0]);
                return;
            case 954209448:
                impl.enterModeIamPregnantActivity((android.content.Context) params[0], (java.lang.Integer) params[1]);
                return;
        }
        // Reached only for unknown selectors; nothing is called and the method returns after
        // logging.
        android.util.Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.YbbPregnancyTool2AppImp$" + aop + "\"   !!!!!!!!!!!!!!");
    }

}
