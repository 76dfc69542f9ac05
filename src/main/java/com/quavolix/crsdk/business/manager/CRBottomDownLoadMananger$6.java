/*
 * Click listener that opens the ad's download_scheme_uri through UiInterpreter and posts one CLICK
 * statistic. It has no shakePrevent and checks no download state. The click is passed as a closure
 * to AspectJFixAspect.aroundOnClick, and the work lives in onClick_aroundBody0. Only CLICK is
 * posted here, not the CLICK_DOWNLOAD that the $5 and $7 actions also send.
 */
package com.quavolix.crsdk.business.manager;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 点击后跳转对应路由的事件
 */
class CRBottomDownLoadMananger$6 implements View.OnClickListener {

    final CRBottomDownLoadMananger manager;

    final CRModel mCRModel;

    CRBottomDownLoadMananger$6(CRBottomDownLoadMananger doc, CRModel m) {
        manager = doc;
        this.mCRModel = m;
    }

    /**
     * Each run of this body opens the route and then posts CLICK once. A null mCRModel throws
     * here, before anything is posted.
     */
    static final void onClick_aroundBody0(CRBottomDownLoadMananger$6 listener, View view, JoinPoint joinPoint) {
        UiInterpreter.getInstance().open(listener.mCRModel.download_scheme_uri);
        // 上报一次广告点击
        CRController.getInstance().postStatics(listener.mCRModel, ACTION.CLICK);
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Positions 0, 1 and 2 must stay listener, view and join point for $6$AjcClosure1.run.
            Object[] arrayOfObject = new Object[]{this,view,joinPoint};
            aspect.aroundOnClick(new CRBottomDownLoadMananger$6$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // 原样抛出切面声明的受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    static {
        // Runs at class load, so ajc$tjp_0 is ready for the first click.
        preClinit();
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void preClinit() {
        Factory factory = new Factory("CRBottomDownLoadMananger.java", CRBottomDownLoadMananger$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger$6", "android.view.View", "v", "", "void"), 439);
    }

}
