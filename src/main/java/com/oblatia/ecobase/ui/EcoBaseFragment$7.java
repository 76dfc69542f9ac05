/*
 * Opens the target of the top notification when its bar is tapped, after the click has passed
 * AspectJFixAspect.aroundOnClick. Each listener keeps the fragment and the TaeTopNotifyModel it
 * was built with in showTopNotify. A later notice therefore gets a new listener rather than
 * changing this one. onNotifyClick holds the work that the closure array is built for.
 */
package com.oblatia.ecobase.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.manager.UserPhotoManager;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EcoBaseFragment$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final EcoBaseFragment fragment;
    final TaeTopNotifyModel model;

    static {
        // Builds the static part when the class loads, so onClick never sees it null.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("EcoBaseFragment.java", EcoBaseFragment$7.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.ui.EcoBaseFragment$6", "android.view.View", "view", "", "void"),
                915);
    }

    EcoBaseFragment$7(EcoBaseFragment fragment, TaeTopNotifyModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    /**
     * Logs the "zxtm-gg" event first, then picks one route. A non-empty redirect_url is opened by
     * UrlRouter and wins even when link fields are set. Otherwise UserPhotoManager.jump gets
     * link_type, link_value, redirect_type, redirect_url and shop_type, with "teaTopNotify" as the
     * source.
     */
    static final void onNotifyClick(EcoBaseFragment$7 listener, View view, JoinPoint joinPoint) {
        EventLogger.getInstance().onEvent(listener.fragment.getActivity(), "zxtm-gg", -334, "");
        if (!TextUtils.isEmpty(listener.model.redirect_url)) {
            UrlRouter.open(listener.fragment.getActivity(), listener.model.redirect_url);
        } else {
            UserPhotoManager.getInstance().jump(listener.fragment.getActivity(), listener.model.link_type, listener.model.link_value, "teaTopNotify", listener.model.redirect_type, listener.model.redirect_url, listener.model.shop_type);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            // The click is passed to AspectJFixAspect.aroundClick as a closure with this listener,
            // the view and a join point.
            AspectJFixAspect.aspectOf().aroundOnClick(new NotifyClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 将advice声明的Throwable原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call, so checked throwables leave onClick
        // unchanged without being declared. This line always throws, so the return type only
        // serves the caller's throw statement.
        throw (T) throwable;
    }
}
