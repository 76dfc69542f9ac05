/*
 * Click listener that ProtocolWebViewImp$15 attaches when its image fails to load. A click builds
 * ProtocolWebViewImp$15$2$AjcClosure1 from this listener, the view and a fresh join point, then
 * passes it to AspectJFixAspect's aroundOnClick. The real work happens only if that advice runs
 * the closure: onClick_aroundBody0 then calls handleClickTitleBarRightView with the outer callback
 * ID, just as ProtocolWebViewImp$15$1 does on success. ajc$tjp_0 is filled once during class
 * initialization.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
class ProtocolWebViewImp$15$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final ProtocolWebViewImp$15 outer;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProtocolWebViewImp.java",
                ProtocolWebViewImp$15$2.class);

        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.protocol.ProtocolWebViewImp$15$2", "android.view.View", "v", "", "void"), 2075);
    }

    ProtocolWebViewImp$15$2(ProtocolWebViewImp$15 outer) {
        this.outer = outer;
    }

    /**
     * The view and join point parameters are ignored; the result depends only on the outer
     * listener's stored webViewImp and callbackID.
     */
    static final void onClick_aroundBody0(ProtocolWebViewImp$15$2 listener, View view,
            JoinPoint joinPoint) {
        listener.outer.webViewImp.handleClickTitleBarRightView(
                listener.outer.callbackID);
    }

    @Override
    public void onClick(View view) {
        try {
            ProtocolWebViewImp$15$2$AjcClosure1 aroundonclick = new ProtocolWebViewImp$15$2$AjcClosure1(
                    new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)});

            AspectJFixAspect.getInstance()
                    .aroundOnClick(aroundonclick.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as-is and the
        // declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
