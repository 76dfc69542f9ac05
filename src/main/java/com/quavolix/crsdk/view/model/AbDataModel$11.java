/*
 * Reports a click on a live-period ad item and, when the ad config asks for it, recolours its
 * text. onClick goes through AspectJFixAspect's around advice, which reaches performClick through
 * the closure. performClick first calls AbDataModel.handleClick, then reads the clicked-gray flag
 * from CRController's cached ad config.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.live.CRPeriodLiveItemView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$11 implements View.OnClickListener {
    final AbDataModel model;
    final CRRequestConfig crRequestConfig;
    final OnCRClickListener onCRClickListener;
    final TextView tvTitle;
    final CRPeriodLiveItemView adView;

    AbDataModel$11(AbDataModel model, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, TextView tvTitle,
            CRPeriodLiveItemView adView) {
        this.model = model;
        this.crRequestConfig = crRequestConfig;
        this.onCRClickListener = onCRClickListener;
        this.tvTitle = tvTitle;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        try {
            // The state order (listener, view, join point) must match the casts in the closure.
            AspectJFixAspect.aspectOf().aroundOnClick( new AbDataModel$11$OnClickClosure( new Object[]{ this,v, Factory.makeJP( onClickStaticPart, this, this, v ) }).linkClosureAndJoinPoint( 69648 ) );
        } catch(Throwable thrown ) {
            throw rethrow( thrown );
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Sets onClickStaticPart before any onClick can pass it to makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory( "AbDataModel.java", AbDataModel$11.class );
        onClickStaticPart = factory.makeSJP( "method-execution",
                factory.makeMethodSig( "1",
                        "onClick",
                        "com.quavolix.crsdk.view.model.AbDataModel$11",
                        "android.view.View",
                        "v",
                        "",
                        "void" ),
                1269 );
    }

    static final void performClick( AbDataModel$11 listener,View view, JoinPoint joinPoint )
    {
        // The first argument is null here, whereas $13 passes its video view in that slot.
        AbDataModel.handleClick( null, listener.crRequestConfig, listener.onCRClickListener, listener.model.mCRModel, listener.model.mPosition);
        // Only a value of exactly 1 recolours; any other value leaves the item as it is. The check
        // runs after handleClick, so the click is reported either way.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
        {
            // tvTitle and adView are used without null checks, and setOnClickColor receives the
            // same CRModel that handleClick got.
            listener.tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            listener.adView.mBottomView.setOnClickColor(listener.model.mCRModel);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
