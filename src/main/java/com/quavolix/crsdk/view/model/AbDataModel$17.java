/*
 * Reports an ad click by calling handleClick on the shared AbDataModel instance, passing the view
 * holder's video view. onClick wraps itself, the view and a join point in a closure for
 * AspectJFixAspect's around advice, which reaches performClick through it.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.holder.RecyclerRectVideoholder;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$17 implements View.OnClickListener {
    final AbDataModel model;
    final RecyclerRectVideoholder viewHolder;
    final CRRequestConfig crRequestConfig;
    final OnCRClickListener onCRClickListener;

    AbDataModel$17(AbDataModel model, RecyclerRectVideoholder viewHolder, CRRequestConfig crRequestConfig,
            OnCRClickListener onCRClickListener) {
        this.model = model;
        this.viewHolder = viewHolder;
        this.crRequestConfig = crRequestConfig;
        this.onCRClickListener = onCRClickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            // performClick runs only through the closure's run, so whether it runs depends on
            // aroundOnClick.
            AspectJFixAspect.aspectOf().aroundOnClick( new AbDataModel$17$OnClickClosure( new Object[]{ this,v, Factory.makeJP( onClickStaticPart, this, this, v ) }).linkClosureAndJoinPoint( 69648 ) );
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
        Factory factory = new Factory( "AbDataModel.java", AbDataModel$17.class );
        onClickStaticPart = factory.makeSJP( "method-execution",
                factory.makeMethodSig( "1",
                        "onClick",
                        "com.quavolix.crsdk.view.model.AbDataModel$17",
                        "android.view.View",
                        "v",
                        "",
                        "void" ),
                1822 );
    }

    static final void performClick( AbDataModel$17 listener,View view, JoinPoint joinPoint )
    {
        // Unlike the other listeners, this calls a three-argument instance method of the model, so
        // CRModel and position are not passed here. mVideoView is read from the holder at click
        // time.
        listener.model.handleClick(listener.viewHolder.mVideoView, listener.crRequestConfig, listener.onCRClickListener);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
