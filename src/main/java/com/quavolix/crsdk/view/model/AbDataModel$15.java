/*
 * Reports a click on a feed ad and, when the owning adapter is a DataFeedsAdapter, also tells that
 * adapter which position was clicked. onClick passes itself, the view and a join point through the
 * closure to AspectJFixAspect's around advice, and performClick does the work.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.adapter.DataFeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$15 implements View.OnClickListener {
    final AbDataModel model;
    final CRRequestConfig crRequestConfig;
    final OnCRClickListener onCRClickListener;
    final FeedsAdapter feedsAdapter;

    AbDataModel$15(AbDataModel model, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, FeedsAdapter feedsAdapter) {
        this.model = model;
        this.crRequestConfig = crRequestConfig;
        this.onCRClickListener = onCRClickListener;
        this.feedsAdapter = feedsAdapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // performClick is reached only through the closure's run.
            AspectJFixAspect.aspectOf().aroundOnClick( new AbDataModel$15$OnClickClosure( new Object[]{ this,v, Factory.makeJP( onClickStaticPart, this, this, v ) }).linkClosureAndJoinPoint( 69648 ) );
        } catch(Throwable thrown ) {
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
        Factory factory = new Factory( "AbDataModel.java", AbDataModel$15.class );
        // Describes onClick(View) returning void as a method-execution join point under the file
        // name AbDataModel.java.
        onClickStaticPart = factory.makeSJP( "method-execution",
                factory.makeMethodSig( "1",
                        "onClick",
                        "com.quavolix.crsdk.view.model.AbDataModel$15",
                        "android.view.View",
                        "v",
                        "",
                        "void" ),
                1519 );
    }

    static final void performClick( AbDataModel$15 listener,View view, JoinPoint joinPoint )
    {
        // handleClick runs first and outside the try, so its exceptions propagate, while those
        // from the adapter step do not.
        AbDataModel.handleClick(listener.crRequestConfig, listener.onCRClickListener, listener.model.mCRModel, listener.model.mPosition);
        try
        {
            // A null adapter, or any other FeedsAdapter type, fails instanceof and is skipped. Any
            // Exception from onClickEvent is caught and dropped.
            if ((listener.feedsAdapter instanceof DataFeedsAdapter))
            {
                ((DataFeedsAdapter)listener.feedsAdapter).onClickEvent(listener.model.mPosition);
            }
        }
        catch (Exception e) {}
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
