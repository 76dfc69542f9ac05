/*
 * Click listener that CRHomeBase.setData installs with the model being bound. onClick does not run
 * the body directly: it wraps it in CRHomeBase$1$AjcClosure1 and hands it to AspectJFixAspect's
 * around advice, which calls back into onClick_aroundBody0. The body lets the host view take over
 * the click through customClickAd, otherwise reports it through ViewUtil.clickAd, then recolours
 * the title.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRHomeBase$1 implements View.OnClickListener {
    private static  JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // The static join-point part is built when the class loads, before any click can pass it
        // to Factory.makeJP.
        ajc$preClinit();
    }

    private static  void ajc$preClinit() {
        Factory aspectFactory = new Factory("CRHomeBase.java", CRHomeBase$1.class);
        ajc$tjp_0 = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.ybb.home.CRHomeBase$1", "android.view.View", "v", "", "void"), 133);
    }

    final CRHomeBase homeBase;
    final CRModel model;

    CRHomeBase$1(CRHomeBase cRHomeBase, CRModel cRModel) {
        this.homeBase = cRHomeBase;
        this.model = cRModel;
    }

    /**
     * When customClickAd returns false, as the base class does, the generic ad click is sent. The
     * title colour update runs either way, but is skipped while the subclass has no title view.
     */
    static final void onClick_aroundBody0(CRHomeBase$1 listener, View view, JoinPoint joinPoint) {
        if (!listener.homeBase.customClickAd(listener.model)) {
            ViewUtil.clickAd(listener.homeBase.getContext(), listener.model, true);
        }
        TextView titleView = listener.homeBase.getTitleView();
        if (titleView != null) {
            CRCircleBase.setTitleColor(listener.model, titleView);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new CRHomeBase$1$AjcClosure1(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the original throwable object propagates
        // as is and no RuntimeException is ever returned.
        throw (T) thrown;
    }
}
