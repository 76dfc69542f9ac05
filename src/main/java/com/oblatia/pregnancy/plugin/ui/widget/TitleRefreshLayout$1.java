/*
 * Handles clicks on the refresh area of a TitleRefreshLayout. onClick builds a join point for its
 * own execution and hands itself, the view and that join point, wrapped in a
 * TitleRefreshClickClosure, to AspectJFixAspect.aroundOnClick. onClickAdvice holds the refresh
 * steps and reads and writes the layout's package-private fields: it logs a tracking event, stops
 * with a toast when there is no network, and otherwise starts a refresh unless one is already
 * running.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.Direction;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleRefreshLayout$1 implements View.OnClickListener {
    final TitleRefreshLayout layout;
    /**
     * Describes the execution of onClick; it is filled once by the static initializer, before any
     * click can arrive.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void ajc$preClinit() {
        Factory factory =
                new Factory("TitleRefreshLayout.java", TitleRefreshLayout$1.class);
        ajc$tjp_0 =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.widget.TitleRefreshLayout$1", "android.view.View", "v", "", "void"), 118);
    }

    static final void onClickAdvice(TitleRefreshLayout$1 clickListener, View view, JoinPoint joinpoint) {
        // The flag is set by triggerRefresh just before it performs a click, so an automatic
        // refresh logs one attribute value and a user tap logs the other; clearing it here means
        // only that one click counts as automatic.
        if (clickListener.layout.showingLastRead) {
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("hjxht-sx").addAttribute("\u4f4d\u7f6e", "\u4e0a\u6b21\u9605\u8bfb"));
            clickListener.layout.showingLastRead = false;
        } else {
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("hjxht-sx").addAttribute("\u4f4d\u7f6e", "\u9876\u90e8"));
        }
        // The event is recorded before this check, so a tap while offline is still logged.
        if (!NetworkUtils.isNetworkAvailable(clickListener.layout.getContext())) {
            ToastUtils.show(clickListener.layout.getContext(), R.string.network_failed);
            return;
        }
        // refreshing stays true until finishRefresh or stopSpinning clears it, so repeated taps
        // during a request send only one request.
        if (!clickListener.layout.refreshing) {
            if (clickListener.layout.listener != null) clickListener.layout.listener.onRefresh();
            clickListener.layout.controller.requestTopics(Direction.PREV, clickListener.layout.handler);
            clickListener.layout.refreshIcon.startAnimation(clickListener.layout.rotateAnimation);
            clickListener.layout.refreshing = true;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspectJFixAspect.aroundOnClick(new TitleRefreshClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    TitleRefreshLayout$1(TitleRefreshLayout titleRefreshLayout) {
        layout = titleRefreshLayout;
    }
}
