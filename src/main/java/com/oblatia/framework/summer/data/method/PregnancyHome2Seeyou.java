/*
 * Forwards selector-numbered calls to a PregnancyHome2AppImp instance. invoke mostly serves user
 * and baby profile getters, and invokeNoResult serves setters and screen jumps. Both methods
 * switch on style, cast positional arguments and call the implementation. A value with no case is
 * logged under tag summer, after which invoke returns null. Several values match those in
 * PregnancyTool2Pregnancy; for example, 859984188 selects getUserId and 5259654 selects
 * setRoleMode in both classes.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.protocol.PregnancyHome2AppImp;

/**
 * Routes calls identified by a method hash to {@link PregnancyHome2AppImp}.
 */
public class PregnancyHome2Seeyou extends BaseMethod {

    /**
     * Default implementation created in the constructor. It is replaced only by setImpl, and only
     * with an instance of the same type.
     */
    private PregnancyHome2AppImp impl;

    public PregnancyHome2Seeyou() {
        impl = new PregnancyHome2AppImp();
    }

    @Override
    public Object invoke(String aop, int style, Object... params) {

        // Most cases read no arguments, so params may be empty for them. Only the cases that read
        // params need entries.
        switch (style) {
            case -1751021615:
                return impl.isNightMode();
            case -1044992851:
                return impl.topicFeedsBack();
            case 609482815:
                return impl.getHomeTabKey();
            case 992354554:
                return impl.getUserIdReal();
            case -1325330073:
                return impl.getBabyPhotoSize();
            case -2147329532:
                return impl.getNickName();
            case 859984188:
                return impl.getUserId();
            case 1289920803:
                return impl.getHotSalesTitle();
            case 159787658:
                return impl.getUserLuckyValue();
            case -769765823:
                // Reads five entries: two Long values and then three Integer values, in that
                // order. A null entry passes the cast unchanged and reaches the implementation.
                return impl.getBabyLocalPhotos((java.lang.Long) params[0], (java.lang.Long) params[1]
                        , (java.lang.Integer) params[2], (java.lang.Integer) params[3], (java.lang.Integer) params[4]);
            case 1811103919:
                return impl.getRoleMode();
            case 299324615:
                return impl.getBabySn();
            case 1273946461:
                return impl.getMockUserId((android.content.Context) params[0]);
            case 649013120:
                return impl.getBabyImageUrl();
            case 472510802:
                return impl.getShowHotSales();
            case 1459818440:
                return impl.showHomeMedia();
        }
        // No case matched, so the selector is logged and null is returned. A null aop throws
        // NullPointerException at aop.split instead.
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.PregnancyHome2AppImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(final String aop, int style, Object... params) {
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.PregnancyHome2AppImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object inpl) {
        // A null or differently typed argument is ignored without any log, and the current
        // implementation is kept.
        if (inpl instanceof PregnancyHome2AppImp) {
            impl = (PregnancyHome2AppImp) inpl;
        }
    }

    @Override
    public Class getImplClass() {
        return PregnancyHome2AppImp.class;
    }

    @Override
    public void invokeNoResult(String aop, int style, Object... params) {
        // 102034372 reaches getMsgCount through this no-result path, so any value it returns is
        // discarded. The MsgCountCallback in params[0] is the only channel this path offers for a
        // result.
        switch (style) {
            case -1325845123:
                impl.setBabyImageUrl((java.lang.String) params[0]);
                return;
            case 1751508613:
                impl.jumpToReminderActivity((android.content.Context) params[0], (java.lang.Boolean) params[1]);
                return;
            case 289344240:
                impl.setUserLucyValue((java.lang.Integer) params[0]);
                return;
            case 102034372:
                impl.getMsgCount((com.oblatia.framework.ui.listener.MsgCountCallback) params[0]);
                return;
            case 5259654:
                impl.setRoleMode((java.lang.Integer) params[0]);
                return;
            case 149457880:
                impl.setYuChanQi((java.lang.Long) params[0]);
                return;
            case 1815655421:
                impl.jumpToNicknameActivity((android.content.Context) params[0]);
                return;
            case 488008110:
                impl.postCurrentUserInfo((com.oblatia.sdk.common.http.HttpHelper) params[0]);
                return;
        }
        // Unmatched values end here. The method returns normally, so the caller gets no signal
        // beyond the log.
        android.util.Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.PregnancyHome2AppImp$" + aop + "\"   !!!!!!!!!!!!!!");
    }

}
