/*
 * Click listener for the share section of ShareFavoriteBar. Each click is routed through the
 * AspectJ around-advice AspectJFixAspect.aroundOnClick instead of being handled inline. The
 * handling body in handleClick calls the bar's onShareClicked when a listener is set. The static
 * join-point part is built once when the class loads and is reused for every click, while a fresh
 * JoinPoint is made on each click.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareFavoriteBar$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }

    ShareFavoriteBar$1(ShareFavoriteBar outer) {
        this.outer = outer;
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("ShareFavoriteBar.java", ShareFavoriteBar$1.class);
        staticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.ShareFavoriteBar$1", "android.view.View", "v", "", "void"), 53);
    }

    /**
     * Static, so the listener instance is passed in explicitly; when the bar has no listener the
     * click does nothing.
     */
    static final void handleClick(ShareFavoriteBar$1 this$1, View v, JoinPoint joinPoint) {
        if (this$1.outer.listener != null) {
            this$1.outer.listener.onShareClicked();
        }
    }

    final ShareFavoriteBar outer;

    @Override
    public void onClick(View arg0) {
        try {
            JoinPoint makeJP = Factory.makeJP(staticPart, this, this, arg0);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            // The array holds the same three values, in the same order, that handleClick takes as
            // parameters.
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = arg0;
            objArr[2] = makeJP;
            aspectOf.aroundOnClick(new ShareFavoriteClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Throws the caught Throwable unchanged; the unchecked generic cast lets a checked exception
     * leave onClick without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x0) throws T {
        throw (T) x0;
    }
}
