/*
 * Retries the album load when the loading view is tapped, which is the view that shows the empty
 * and no-network states. The tap passes through AspectJFixAspect's aroundOnClick as a
 * RetryClickClosure with a join point from the static part built at class load; onClickBody holds
 * the action.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicPlayerActivity$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final MusicPlayerActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MusicPlayerActivity.java", MusicPlayerActivity$8.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity$7",
                        "android.view.View", "view", "", "void"), 321);
    }

    MusicPlayerActivity$8(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    static final void onClickBody(MusicPlayerActivity$8 listener, View view, JoinPoint joinPoint) {
        // ignore taps while a load is already in progress
        if (listener.activity.loadingView.getStatus() == LoadingView.STATUS_LOADING) {
            return;
        }
        // loadContent recomputes the source, sets the loading status (which blocks further taps
        // here) and requests again; with no album id it just shows the empty state again.
        listener.activity.loadContent();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new RetryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
