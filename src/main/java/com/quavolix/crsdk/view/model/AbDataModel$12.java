/*
 * Reports a click on a feed ad item and, if the ad config's clicked-gray flag is 1, sets the text
 * of tvName and tvTuiguang to the black_b colour. onClick routes through AspectJFixAspect's around
 * advice, which reaches performClick through the matching closure. handleClick runs before the
 * colour check.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.FeedsVTItemView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$12 implements View.OnClickListener {
    final AbDataModel model;
    final CRRequestConfig crRequestConfig;
    final OnCRClickListener onCRClickListener;
    final FeedsVTItemView adView;

    AbDataModel$12(AbDataModel model, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, FeedsVTItemView adView) {
        this.model = model;
        this.crRequestConfig = crRequestConfig;
        this.onCRClickListener = onCRClickListener;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        try {
            // performClick runs only through the closure's run, so the advice decides whether the
            // click is handled.
            AspectJFixAspect.aspectOf().aroundOnClick( new AbDataModel$12$OnClickClosure( new Object[]{ this,v, Factory.makeJP( onClickStaticPart, this, this, v ) }).linkClosureAndJoinPoint( 69648 ) );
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
        Factory factory = new Factory( "AbDataModel.java", AbDataModel$12.class );
        onClickStaticPart = factory.makeSJP( "method-execution",
                factory.makeMethodSig( "1",
                        "onClick",
                        "com.quavolix.crsdk.view.model.AbDataModel$12",
                        "android.view.View",
                        "v",
                        "",
                        "void" ),
                1336 );
    }

    static final void performClick( AbDataModel$12 listener,View view, JoinPoint joinPoint )
    {
        // null fills the video-view slot. Position and CRModel come from the shared model at click
        // time.
        AbDataModel.handleClick(null, listener.crRequestConfig, listener.onCRClickListener, listener.model.mCRModel, listener.model.mPosition);
        // Any flag value other than 1 leaves both colours unchanged.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
        {
            // Both text views are taken from adView without null checks.
            listener.adView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            listener.adView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
