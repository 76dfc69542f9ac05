/*
 * Click listener for the title bar's back icon. A click records a cancel statistic, tells the page
 * through the JS bridge that it is being cancelled, and then runs the fragment's own back
 * handling. As with the other title bar listeners, the click is routed as a closure over {this,
 * view, joinPoint} through AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.ecobase.ui;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 标题栏返回按钮的点击
 */
class EcoWebViewFragment$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final EcoWebViewFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EcoWebViewFragment.java", EcoWebViewFragment$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.ui.EcoWebViewFragment$2", "android.view.View", "view", "", "void"), 331);
    }

    EcoWebViewFragment$2(EcoWebViewFragment ecoWebViewFragment) {
        this.fragment = ecoWebViewFragment;
    }

    /**
     * The order matters. The statistic and the "onPageCacncel" bridge event are sent before
     * handleClickBack runs, so the page receives them while the fragment and mWebView are still in
     * their current state.
     */
    static final void cancelAndGoBack(EcoWebViewFragment$2 listener, View view, JoinPoint joinPoint) {
        NodeEventStatistics.recordEvent("cancel");
        // The listener name is passed exactly as spelled here, with an empty string as the data.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(listener.fragment.mWebView, "onPageCacncel", "");
        listener.fragment.handleClickBack();
    }

    @Override
    public void onClick(View view) {
        try {
            // The JoinPoint is rebuilt per click from the static part set up in ajc$preClinit.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new MoreUrlClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchecked. The cast is erased at run time, so no wrapping happens.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
