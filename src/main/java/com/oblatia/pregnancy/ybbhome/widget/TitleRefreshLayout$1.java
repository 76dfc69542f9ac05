/*
 * Click listener for the refresh area of TitleRefreshLayout. onClick packs the listener, view and
 * a join point into a closure for AspectJFixAspect.aroundOnClick. The body records a tracking
 * event labelled by whether triggerRefresh started the click, shows a toast and stops when there
 * is no network, and otherwise starts one refresh unless one is already running. It reads and
 * writes the layout's package-private fields fromLastRead, refreshing, refreshCallback,
 * controller, refreshIcon and rotateAnimation.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the refresh area; the real work is in onClick_aroundBody0, which runs through the
 * aspect's around advice.
 */
class TitleRefreshLayout$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final TitleRefreshLayout layout;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("TitleRefreshLayout.java", TitleRefreshLayout$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.widget.TitleRefreshLayout$1", "android.view.View", "v", "", "void"), 112);
    }

    TitleRefreshLayout$1(TitleRefreshLayout layout) {
        this.layout = layout;
    }

    /**
     * Parameters are listener, view and join point, the same order as the args array built in
     * onClick.
     */
    static final void onClick_aroundBody0(TitleRefreshLayout$1 listener, View view, JoinPoint joinPoint) {
        //根据标识，统计不同的刷新入口
        if (listener.layout.fromLastRead) {
            //最近阅读点击事件
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("hjxht-sx").addAttribute("位置", "上次阅读"));

            //重置标识
            listener.layout.fromLastRead = false;
        } else {
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("hjxht-sx").addAttribute("位置", "顶部"));
        }

        // The network check comes after tracking, so offline taps are still counted, and
        // fromLastRead is already cleared, so a later tap is reported as the top entry.
        if (!NetworkUtils.isNetworkAvailable(listener.layout.getContext())) {
            ToastUtils.showToast(listener.layout.getContext(), R.string.network_failed);
            return;
        }

        // Example: a first tap sets refreshing and starts the spin; a second tap before
        // stopAnimation skips this block and only records the event.
        if (!listener.layout.refreshing) {
            // A registered RefreshCallback takes precedence; only without one is controller used,
            // so setController must have been called in that case.
            if (listener.layout.refreshCallback != null) {
                listener.layout.refreshCallback.requestRefresh();
            } else {
                listener.layout.controller.loadNewsTalks(PregnancyHomeApp.getContext(), "pull", null);
            }
            // The animation repeats indefinitely, so the icon keeps spinning until stopAnimation
            // cancels it.
            listener.layout.refreshIcon.startAnimation(listener.layout.rotateAnimation);
            listener.layout.refreshing = true;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds the join point that the advice gets together with the arguments, so
            // onClick_aroundBody0 can be called with the same values.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            // 点击逻辑交给切面的环绕通知执行
            com.oblatia.seeyoubaby.ui.AspectJFixAspect aspect = com.oblatia.seeyoubaby.ui.AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            // args must stay in the order listener, view, join point to match
            // onClick_aroundBody0's parameters.
            aspect.aroundOnClick(new TitleRefreshClickWork(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不包装，原样抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast to T lets a checked Throwable pass undeclared and unwrapped; the return
        // type only lets callers write throw rethrow(...) to end the path.
        throw (T) thrown;
    }
}
