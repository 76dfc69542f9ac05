/*
 * Handles clicks on the re-login button. onClick routes the click through
 * AspectJFixAspect.aroundOnClick using a ReLoginThirdFragment2ClickCall closure. When that closure
 * runs, onClickBody starts a share or login through the fragment's current
 * thirdPartyLoginController for the platform named by lastUserType, then logs a tracking event for
 * that platform.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.view.View;

import com.oblatia.framework.share.ShareType;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//开启登录按钮
class ReLoginThirdFragment$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ReLoginThirdFragment fragment;
    /**
     * Captured once when the listener is built, so later changes to ReLoginActivity.LAST_USER_TYPE
     * do not affect this listener.
     */
    final String lastUserType;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ReLoginThirdFragment.java", ReLoginThirdFragment$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.ReLoginThirdFragment$2",
                "android.view.View", "v", "", "void"), 74);
    }

    ReLoginThirdFragment$2(ReLoginThirdFragment fragment, String lastUserType) {
        this.fragment = fragment;
        this.lastUserType = lastUserType;
    }

    static final void onClickBody(ReLoginThirdFragment$2 listener, View view, JoinPoint joinPoint) {
        // Uses the same three-way choice as initView: "sina" gives SINA, "qq" gives QQ_ZONE, and
        // any other value falls through to WX_FRIENDS, so the platform that starts matches the
        // label the user saw.
        if (listener.lastUserType.equals("sina")) { //微博
            // Reads the field at click time, so it uses the controller that the latest onResume
            // created.
            listener.fragment.thirdPartyLoginController.startShare(ShareType.SINA);
            EventTracker.onEventLog("2", "cxdl_scdlfs_wb");

        } else if (listener.lastUserType.equals("qq")) {//QQ
            listener.fragment.thirdPartyLoginController.startShare(ShareType.QQ_ZONE);
            EventTracker.onEventLog("2", "cxdl_scdlfs_qq");

        } else { //微信
            listener.fragment.thirdPartyLoginController.startShare(ShareType.WX_FRIENDS);
            EventTracker.onEventLog("2", "cxdl_scdlfs_wx");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // the click body runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The state order this, view, joinPoint must match the casts in
            // ReLoginThirdFragment2ClickCall.run.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ReLoginThirdFragment2ClickCall(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
