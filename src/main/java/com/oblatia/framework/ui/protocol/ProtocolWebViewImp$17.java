/*
 * Click listener for a selectable title-bar text button whose title, selected value, callback ID
 * and TextView are captured at construction. onClick routes through AspectJFixAspect's around
 * advice using ProtocolWebViewImp$17$AjcClosure1. When that advice proceeds, onClick_aroundBody0
 * passes the owner's current hasSelectd flag and the captured values to handleClickTitleBarView,
 * then inverts hasSelectd. The flag lives on ProtocolWebViewImp, so ProtocolWebViewImp$20, which
 * flips it the same way, shares that state.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;
import android.widget.TextView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
class ProtocolWebViewImp$17 implements View.OnClickListener {

    /**
     * Descriptor of onClick's execution join point; shared by all instances and created once by
     * ajc$preClinit when the class initializes.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ProtocolWebViewImp webViewImp;
    final String title;
    final String selected;
    final String callbackID;
    final TextView tvRight;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProtocolWebViewImp.java",
                ProtocolWebViewImp$17.class);

        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$17", "android.view.View", "v", "", "void"), 2395);
    }

    ProtocolWebViewImp$17(ProtocolWebViewImp webViewImp, String title, String selected,
            String callbackID, TextView textView) {
        this.webViewImp = webViewImp;
        this.title = title;
        this.selected = selected;
        this.callbackID = callbackID;
        this.tvRight = textView;
    }

    static final void onClick_aroundBody0(ProtocolWebViewImp$17 listener, View view,
            JoinPoint joinPoint) {
        // The handler sees the state from before this click, and only afterwards is the flag
        // inverted. Starting from false, the first click passes false and leaves true; the second
        // passes true and leaves false.
        listener.webViewImp.handleClickTitleBarView(listener.webViewImp.hasSelectd,
                listener.title,
                listener.selected, listener.callbackID, listener.tvRight);
        ProtocolWebViewImp webViewImp = listener.webViewImp;
        webViewImp.hasSelectd = (!listener.webViewImp.hasSelectd);
    }

    @Override
    public void onClick(View view) {
        try {
            ProtocolWebViewImp$17$AjcClosure1 aroundonclick = new ProtocolWebViewImp$17$AjcClosure1(
                    new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)});
            // If the advice never proceeds the closure, neither the handler call nor the flag flip
            // happens for this click.
            AspectJFixAspect.getInstance()
                    .aroundOnClick(aroundonclick.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased unchecked cast: the caught throwable itself is rethrown, checked or not.
        throw (T) thrown;
    }
}
