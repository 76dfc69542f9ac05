/*
 * Reports a click on a feed video ad. performClick hands the item's video view to
 * AbDataModel.handleClick, then, when the clicked-gray flag is 1, sets tvName and tvTuiguang to
 * black_b. onClick reaches performClick only through AspectJFixAspect's around advice and the
 * matching closure. The constructor's parameter order differs from $12's (adView comes second), so
 * callers must follow it.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.FeedsVTVideoItemView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$13 implements View.OnClickListener {
    final AbDataModel model;
    final FeedsVTVideoItemView adView;
    final CRRequestConfig crRequestConfig;
    final OnCRClickListener onCRClickListener;

    AbDataModel$13(AbDataModel model, FeedsVTVideoItemView adView, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
        this.model = model;
        this.adView = adView;
        this.crRequestConfig = crRequestConfig;
        this.onCRClickListener = onCRClickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order (listener, view, join point) must match the closure's casts.
            AspectJFixAspect.aspectOf().aroundOnClick( new AbDataModel$13$OnClickClosure( new Object[]{ this,v, Factory.makeJP( onClickStaticPart, this, this, v ) }).linkClosureAndJoinPoint( 69648 ) );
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
        Factory factory = new Factory( "AbDataModel.java", AbDataModel$13.class );
        onClickStaticPart = factory.makeSJP( "method-execution",
                factory.makeMethodSig( "1",
                        "onClick",
                        "com.quavolix.crsdk.view.model.AbDataModel$13",
                        "android.view.View",
                        "v",
                        "",
                        "void" ),
                1402 );
    }

    static final void performClick( AbDataModel$13 listener,View view, JoinPoint joinPoint )
    {
        // adView.mVideoView is read at click time, so whatever player the view holds then is the
        // one passed.
        AbDataModel.handleClick(listener.adView.mVideoView, listener.crRequestConfig, listener.onCRClickListener, listener.model.mCRModel, listener.model.mPosition);
        // Recolouring needs a flag of exactly 1 and happens after handleClick returns.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
        {
            // tvName and tvTuiguang are dereferenced without null checks.
            listener.adView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            listener.adView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
