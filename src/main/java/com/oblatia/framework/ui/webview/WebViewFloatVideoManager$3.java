/*
 * Click listener on the float view's close button; it sends the action "close" to the manager's
 * listener. As with the tap listener, onClick wraps the body in a closure and hands it to
 * AspectJFixAspect's around-click advice. The float view itself is not removed here.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFloatVideoManager$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * mListener is read at click time, so the listener set at that moment gets the event, not the
     * one set when the button was wired.
     */
    final WebViewFloatVideoManager manager;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WebViewFloatVideoManager.java", WebViewFloatVideoManager$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFloatVideoManager$3", "android.view.View", "v", "", "void"), 139);
    }

    WebViewFloatVideoManager$3(WebViewFloatVideoManager manager) {
        this.manager = manager;
    }

    /**
     * With no listener set, the click has no effect; v and joinPoint are unused.
     */
    static final void onClick_aroundBody0(WebViewFloatVideoManager$3 listener, View v, JoinPoint joinPoint) {
        if (listener.manager.mListener != null) {
            listener.manager.mListener.onActionChange("close");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new WebViewFloatVideoManager$3$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the throwable as it is, checked ones included, because the cast to T is unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) (throwable);
    }

}
