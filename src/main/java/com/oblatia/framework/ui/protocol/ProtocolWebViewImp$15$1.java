/*
 * Click listener that ProtocolWebViewImp$15 attaches to its image view after a successful load.
 * onClick does not act directly: it packs itself, the clicked view and a join point into
 * ProtocolWebViewImp$15$1$AjcClosure1 and hands that to AspectJFixAspect's around-click advice. If
 * the advice proceeds, onClick_aroundBody0 forwards the outer listener's callback ID to
 * handleClickTitleBarRightView. The static join-point descriptor must exist before any click, so
 * the static initializer builds it once.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
class ProtocolWebViewImp$15$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final ProtocolWebViewImp$15 outer;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProtocolWebViewImp.java",
                ProtocolWebViewImp$15$1.class);

        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$15$1", "android.view.View", "v", "", "void"), 2064);
    }

    ProtocolWebViewImp$15$1(ProtocolWebViewImp$15 outer) {
        this.outer = outer;
    }

    /**
     * This is the click body. The view and join point are accepted but unused; only
     * outer.webViewImp and outer.callbackID decide what happens.
     */
    static final void onClick_aroundBody0(ProtocolWebViewImp$15$1 listener, View view,
            JoinPoint joinPoint) {
        listener.outer.webViewImp.handleClickTitleBarRightView(
                listener.outer.callbackID);
    }

    @Override
    public void onClick(View view) {
        try {
            ProtocolWebViewImp$15$1$AjcClosure1 aroundonclick = new ProtocolWebViewImp$15$1$AjcClosure1(
                    new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)});
            AspectJFixAspect.getInstance()
                    .aroundOnClick(aroundonclick.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the same throwable object is thrown; the
        // RuntimeException return type only lets onClick write throw.
        throw (T) thrown;
    }
}
