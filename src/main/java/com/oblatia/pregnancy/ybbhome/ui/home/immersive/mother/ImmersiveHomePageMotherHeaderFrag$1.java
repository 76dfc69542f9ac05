/*
 * The click listener for the header fragment's root view, routed through AspectJ around advice.
 * onClick builds a join point from the static signature made in the class initializer. It packs
 * the listener, view and join point into a HeaderClickClosure and hands it to
 * AspectJFixAspect.aroundOnClick. When the advice proceeds, the closure calls onClickAdvice, which
 * holds the real behaviour. That behaviour records a baby-photo statistic, sends logged-out users
 * to login, shows a toast when offline, and otherwise requests storage permission with a callback
 * that opens the photo picker.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.Manifest;
import android.view.View;

import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImmersiveHomePageMotherHeaderFrag$1 implements View.OnClickListener {
    /**
     * Filled once by the static initializer and shared by every click.
     */
    private static JoinPoint.StaticPart joinPointSignature = null;
    final ImmersiveHomePageMotherHeaderFrag fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory1 = new Factory("ImmersiveHomePageMotherHeaderFrag.java", ImmersiveHomePageMotherHeaderFrag$1.class);
        joinPointSignature = factory1.makeSJP("method-execution", factory1.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersiveHomePageMotherHeaderFrag$1", "android.view.View", "v", "", "void"), 118);
    }

    ImmersiveHomePageMotherHeaderFrag$1(ImmersiveHomePageMotherHeaderFrag fragment) {
        this.fragment = fragment;
    }

    static void onClickAdvice(ImmersiveHomePageMotherHeaderFrag$1 clicklistener, View view, JoinPoint joinPoint) {
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_PHOTO);
        // Login is checked before network, so a logged-out user offline is still sent to login.
        if (clicklistener.fragment.albumCtrl.isLogined()) {
            if (NetworkUtils.isNetworkConnected(clicklistener.fragment.getActivity())) {
                PermissionManager.getInstance().requestPermissions(clicklistener.fragment, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ImmersiveHomePageMotherHeaderFrag$1$1(clicklistener));
            } else {
                ToastUtils.showToast(clicklistener.fragment.getActivity(), R.string.not_network);
            }
        } else {
            clicklistener.fragment.albumCtrl.getStub().jumpToLogin(clicklistener.fragment.getActivity(), true);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order must match the indices the closure casts: 0 is the listener, 1 the view, 2
            // the join point.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new HeaderClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, including checked ones, leaves through rethrow,
            // because onClick cannot declare them.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
