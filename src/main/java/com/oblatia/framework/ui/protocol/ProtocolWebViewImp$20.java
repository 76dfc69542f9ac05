/*
 * Click listener for a selectable top-bar text button described by a TopbarButton. Through
 * AspectJFixAspect's around advice and ProtocolWebViewImp$20$AjcClosure1 it reaches
 * onClick_aroundBody0. That method calls handleClickTitleBarView with the owner's current
 * hasSelectd flag, the button's title, selected and callbackid fields and the TextView, then
 * inverts hasSelectd. It behaves like ProtocolWebViewImp$17, except that the values are read from
 * the button object when clicked rather than copied at construction.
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
class ProtocolWebViewImp$20 implements View.OnClickListener {

    /**
     * Join-point descriptor for onClick, built once during class initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ProtocolWebViewImp webViewImp;
    final ProtocolWebViewImp.TopbarButton button;
    final TextView textView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProtocolWebViewImp.java",
                ProtocolWebViewImp$20.class);

        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20", "android.view.View", "v", "", "void"), 2647);
    }

    ProtocolWebViewImp$20(ProtocolWebViewImp webViewImp, ProtocolWebViewImp.TopbarButton button,
            TextView textView) {
        this.webViewImp = webViewImp;
        this.button = button;
        this.textView = textView;
    }

    static final void onClick_aroundBody0(ProtocolWebViewImp$20 listener, View view,
            JoinPoint joinPoint) {
        // The handler gets the flag before this click, and it is inverted afterwards. Given true,
        // it passes true and stores false.
        listener.webViewImp.handleClickTitleBarView(listener.webViewImp.hasSelectd,
                listener.button.title,
                listener.button.selected, listener.button.callbackid, listener.textView);
        ProtocolWebViewImp webViewImp = listener.webViewImp;
        webViewImp.hasSelectd = (!listener.webViewImp.hasSelectd);
    }

    @Override
    public void onClick(View view) {
        try {
            ProtocolWebViewImp$20$AjcClosure1 closure = new ProtocolWebViewImp$20$AjcClosure1(
                    new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)});
            // Skipping the closure in the advice skips both the handler call and the flag flip.
            AspectJFixAspect.getInstance()
                    .aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the caught throwable object unchanged; the unchecked cast is erased.
        throw (T) thrown;
    }
}
