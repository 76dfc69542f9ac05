/*
 * Tap listener on the float video's texture view; it shows the operate layout when that layout is
 * hidden. onClick does not run the body directly. It builds a join point and passes a closure to
 * AspectJFixAspect's around-click advice, and the body runs only through that closure's run.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.framework.ui.video2.FloatVideoView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFloatVideoManager$1 implements View.OnClickListener {
    /**
     * Static part of the join point, set once by the static initializer before any click; makeJP
     * needs it on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final WebViewFloatVideoManager manager;
    /**
     * The float view whose operate layout the tap reveals; the manager reference is stored but
     * never read here.
     */
    final FloatVideoView floatView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WebViewFloatVideoManager.java", WebViewFloatVideoManager$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFloatVideoManager$1", "android.view.View", "v", "", "void"), 102);
    }

    WebViewFloatVideoManager$1(WebViewFloatVideoManager manager, FloatVideoView floatView) {
        this.manager = manager;
        this.floatView = floatView;
    }

    /**
     * The real click body, static so the closure can call it with the listener passed in; v and
     * joinPoint are unused. A tap while the layout already shows does nothing.
     */
    static final void onClick_aroundBody0(WebViewFloatVideoManager$1 listener, View v, JoinPoint joinPoint) {
        // show the operate layout on tap if it is hidden
        if (!listener.floatView.getVideoView().getOperateLayout().isShowing()) {
            listener.floatView.getVideoView().getOperateLayout().show();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new WebViewFloatVideoManager$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked ones included, is rethrown unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the type parameter T is unchecked, so a checked exception escapes onClick, which
     * declares none. The RuntimeException return type only lets callers write throw; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) (throwable);
    }

}
