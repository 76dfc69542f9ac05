/*
 * A click listener for the WeChat Moments button that routes its click through
 * AspectJFixAspect.aroundOnClick. Each click makes a join point for the onClick execution, packs
 * the listener, view and join point into a state array, and wraps that array in a
 * ShareActivitySecondClickClosure for the advice. onClickBody does the work: it calls the
 * activity's shareTo with ShareType.WX_CIRCLES.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.framework.share.ShareType;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageShareActivity$2 implements View.OnClickListener {
    /**
     * Made once in the static initializer and shared by all instances of this listener.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ExpectantPackageShareActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ExpectantPackageShareActivity.java", ExpectantPackageShareActivity$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 0);
    }

    ExpectantPackageShareActivity$2(ExpectantPackageShareActivity activity) {
        this.activity = activity;
    }

    // Original onClick body, invoked through the around advice closure
    static final void onClickBody(ExpectantPackageShareActivity$2 listener, View view, JoinPoint joinPoint) {
        listener.activity.shareTo(ShareType.WX_CIRCLES);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point names this listener as this and target, and the view as its one
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ShareActivitySecondClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // A checked or unchecked Throwable from the advice propagates as the same object.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast is erased, so the throw rethrows the argument itself; the declared
     * RuntimeException result only serves the throw rethrow(...) form and is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
