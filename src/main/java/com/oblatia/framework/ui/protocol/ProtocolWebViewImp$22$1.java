/*
 * Click listener that ProtocolWebViewImp$22 attaches to its image once a bitmap loads. onClick
 * wraps itself, the view and a fresh join point in ProtocolWebViewImp$22$1$AjcClosure1 and hands
 * it to AspectJFixAspect's around-click advice, which decides whether the body runs. The body,
 * onClick_aroundBody0, forwards the outer listener's button.callbackid to
 * handleClickTitleBarRightView. ajc$tjp_0 is filled once during class initialization, before any
 * click can occur.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
class ProtocolWebViewImp$22$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final ProtocolWebViewImp$22 outer;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProtocolWebViewImp.java",
                ProtocolWebViewImp$22$1.class);
        ajc$tjp_0 = factory.makeSJP(
                "method-execution", factory.makeMethodSig("1",
                        "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$22$1", "android.view.View", "v", "", "void"), 2697);
    }

    ProtocolWebViewImp$22$1(ProtocolWebViewImp$22 outer) {
        this.outer = outer;
    }

    /**
     * The callback ID is read from the outer listener's TopbarButton at click time; the view and
     * join point go unused.
     */
    static final void onClick_aroundBody0(ProtocolWebViewImp$22$1 listener, View view,
            JoinPoint joinPoint) {
        listener.outer.webViewImp.handleClickTitleBarRightView(
                listener.outer.button.callbackid);
    }

    @Override
    public void onClick(View view) {
        try {
            ProtocolWebViewImp$22$1$AjcClosure1 closure = new ProtocolWebViewImp$22$1$AjcClosure1(
                    new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)});
            AspectJFixAspect.getInstance()
                    .aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the caught throwable propagates as-is, checked or not.
        throw (T) thrown;
    }
}
