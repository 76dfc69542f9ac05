/*
 * Records a tracking event and reports an ad click. performClick sends the "home-tg" event through
 * EventTracker with the stored context, then calls AbDataModel.handleClick with the model's
 * CRModel and position. onClick gets there only through AspectJFixAspect's around advice and the
 * closure.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$16 implements View.OnClickListener {
    final AbDataModel model;
    final Context context;
    final CRRequestConfig crRequestConfig;
    final OnCRClickListener onCRClickListener;

    AbDataModel$16(AbDataModel model, Context context, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
        this.model = model;
        this.context = context;
        this.crRequestConfig = crRequestConfig;
        this.onCRClickListener = onCRClickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure state order (listener, view, join point) must match its casts.
            AspectJFixAspect.aspectOf().aroundOnClick( new AbDataModel$16$OnClickClosure( new Object[]{ this,v, Factory.makeJP( onClickStaticPart, this, this, v ) }).linkClosureAndJoinPoint( 69648 ) );
        } catch(Throwable thrown ) {
            // Lets throwables from the advice, checked ones included, escape onClick.
            throw rethrow( thrown );
        }
    }
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Fills onClickStaticPart at class load, before any onClick uses it.
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory( "AbDataModel.java", AbDataModel$16.class );
        onClickStaticPart = factory.makeSJP( "method-execution",
                factory.makeMethodSig( "1",
                        "onClick",
                        "com.quavolix.crsdk.view.model.AbDataModel$16",
                        "android.view.View",
                        "v",
                        "",
                        "void" ),
                1760 );
    }

    static final void performClick( AbDataModel$16 listener,View view, JoinPoint joinPoint )
    {
        // The event is sent before handleClick, so it is recorded even if handleClick then throws.
        EventTracker.trackEvent(listener.context, "home-tg");
        // Position and CRModel are read from the shared model at click time.
        AbDataModel.handleClick(listener.crRequestConfig, listener.onCRClickListener, listener.model.mCRModel, listener.model.mPosition);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
