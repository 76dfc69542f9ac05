/*
 * Click listener for the favorite section of ShareFavoriteBar, routed through
 * AspectJFixAspect.aroundOnClick like the share listener. The static join-point part is built once
 * per class load. The handling body reports the bar's favorited state to the listener as it stands
 * before the click. The click itself never changes that state.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareFavoriteBar$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }

    ShareFavoriteBar$2(ShareFavoriteBar outer) {
        this.outer = outer;
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("ShareFavoriteBar.java", ShareFavoriteBar$2.class);
        staticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.ShareFavoriteBar$2", "android.view.View", "v", "", "void"), 62);
    }

    /**
     * A null listener on the bar makes the click a no-op; favorited is read, not toggled.
     */
    static final void handleClick(ShareFavoriteBar$2 this$1, View v, JoinPoint joinPoint) {
        if (this$1.outer.listener != null) {
            this$1.outer.listener.onFavoriteClicked(this$1.outer.favorited);
        }
    }

    final ShareFavoriteBar outer;

    @Override
    public void onClick(View arg0) {
        try {
            JoinPoint makeJP = Factory.makeJP(staticPart, this, this, arg0);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            // Same three values, in the order handleClick takes them.
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = arg0;
            objArr[2] = makeJP;
            aspectOf.aroundOnClick(new FavoriteClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Rethrows unchanged; the unchecked cast lets checked exceptions pass without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x0) throws T {
        throw (T) x0;
    }
}
