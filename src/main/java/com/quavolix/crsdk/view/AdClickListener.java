/*
 * Handles a tap on the ad image by running the click through AspectJFixAspect's around advice.
 * onClick builds an AspectJ join point and wraps the listener, the view and that join point in an
 * AdClickListenerClosure. When the advice proceeds, the closure calls onClickBody, which opens the
 * ad through ViewUtil.clickAd with the container's context and this listener's model. The static
 * join-point part is built once, in the class initializer.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdClickListener implements View.OnClickListener {

    /**
     * Gives onClickBody the context of the container that created this listener.
     */
    final CRVideoContainer outer;
    /**
     * This is the model that renderImageView held when it attached the listener; a later model for
     * the same video needs a new listener.
     */
    final CRModel model;
    AdClickListener(CRVideoContainer container,CRModel model){
        this.model = model;
        outer = container;
    }


    @Override
    public void onClick(View v) {
        try {
            // The listener is passed as both the executing object and the target, and v is the
            // only argument.
            JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new AdClickListenerClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so the throw keyword only tells the compiler that the method
            // ends here; checked throwables from the advice still leave unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Static, so the closure can call it with the unpacked state; the view and join point are
     * received but not read.
     */
    static final void onClickBody(AdClickListener outerThis, View view, JoinPoint joinPoint) {
        ViewUtil.clickAd(outerThis.outer.mContext, outerThis.model, true);
    }

    // Rethrows whatever the around advice throws without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static { initJoinPoints(); }

    private static void initJoinPoints() {
        Factory factory = new Factory("CRVideoContainer.java", AdClickListener.class);
        // The advice can read this signature from the join point: a public void onClick(View v) on
        // the named type.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRVideoContainer$6", "android.view.View", "v", "", "void"), 353);
    }

}
