/*
 * Click listener for the title bar share button, created by updateShareButton for one tips item.
 * onClick builds a JoinPoint from the static part made at class load, then packs this listener,
 * the view and that join point into a ShareClickClosure handed to AspectJFixAspect.aroundOnClick.
 * requestStoragePermission is the click body. From API 23 it asks for external storage permission
 * and defers to HomeMotherTipActivity$3$1, and on earlier versions it shares and stops the video
 * at once.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import android.os.Build;
import android.view.View;

import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeMotherTipActivity$3 implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once in the static initializer and reused
     * by every JoinPoint made in onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final HomeMotherTipActivity activity;
    final MotherTipsDO tips;

    HomeMotherTipActivity$3(HomeMotherTipActivity homeMotherTipActivity, MotherTipsDO motherTipsDO) {
        this.activity = homeMotherTipActivity;
        this.tips = motherTipsDO;
    }

    static final void requestStoragePermission(HomeMotherTipActivity$3 homeMotherTipActivity$3, View view, JoinPoint joinPoint) {
        // Runtime permission requests exist only from Android M (API 23), so earlier versions go
        // straight to sharing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HomeMotherTipActivity activity = homeMotherTipActivity$3.activity;
            activity.requestPermissions(activity, PermissionEnum.EXTERNAL_STORAGE.permission, new HomeMotherTipActivity$3$1(homeMotherTipActivity$3));
            return;
        }
        // Same two steps as HomeMotherTipActivity$3$1.onGranted: show the share dialog, then stop
        // the current fragment's video.
        homeMotherTipActivity$3.activity.mHomeMotherTipController.showShareDialog(homeMotherTipActivity$3.activity, homeMotherTipActivity$3.tips);
        homeMotherTipActivity$3.activity.refreshFragment();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeMotherTipActivity.java", HomeMotherTipActivity$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 186);
    }

    static {
        initJoinPoints();
    }

    // The click body runs through the aspect, which proceeds into requestStoragePermission.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ShareClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect throws, checked or not, because onClick cannot declare
            // checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to the inferred T lets a checked Throwable escape with no throws clause. It never
     * returns, and the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
