/*
 * A tap on the title view scrolls a web view back to its top and keeps its sideways position. The
 * web view is the one whose page sent the protocol call, or else the top one. The click does not
 * run the scroll itself: it hands AspectJFixAspect's around-advice a closure holding this
 * listener, the view and a join point describing onClick, and the closure runs onClick_aroundBody0
 * when the advice proceeds.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * A tap on the web page's title (handleTopbarTitle) scrolls the page back to its top.
 */
class ProtocolWebViewImp$23 implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every click's join point; it describes
     * onClick's signature for the advice.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    final ProtocolWebViewImp webViewImp;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProtocolWebViewImp.java",
                ProtocolWebViewImp$23.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$23",
                        "android.view.View", "v", "",
                        "void"), 2344);
    }

    ProtocolWebViewImp$23(ProtocolWebViewImp webViewImp) {
        this.webViewImp = webViewImp;
    }

    static final void onClick_aroundBody0(ProtocolWebViewImp$23 listener, View view,
            JoinPoint joinPoint) {
        // Null when no page sent a call and no web view is on top, and then the tap does nothing.
        CustomWebView webView = listener.webViewImp.getWebView();
        if (webView != null) {
            // Passing the current scrollX keeps the horizontal position, so only the vertical
            // position is reset.
            webView.scrollTo(webView.getScrollX(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            ProtocolWebViewImp$23$AjcClosure1 closure = new ProtocolWebViewImp$23$AjcClosure1(
                    new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)});

            AspectJFixAspect.getInstance()
                    .aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice is rethrown unchanged, not wrapped. The generic cast
            // lets a checked exception leave onClick, which cannot declare it.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
