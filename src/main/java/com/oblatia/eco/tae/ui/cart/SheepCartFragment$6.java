/*
 * Click listener for the "record" link on the cart view. onClick builds a join point from the
 * class's static part and passes the listener, the view and the join point to
 * AspectJFixAspect.aroundOnClick as a closure. handleRecordClick holds the action: it drops repeat
 * taps within two seconds, then records a "record" event and opens the fragment's
 * recovery_redirect_url through UrlRouter. The fragment builds a new instance of this listener on
 * each CartRecoveryEvent, and the URL is read at click time, so a click uses the latest value.
 */
package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import com.oblatia.eco.tae.R;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Record entry listener. Clicks are routed through AspectJFixAspect.aroundClick with this listener,
 * the view and a join point.
 */
class SheepCartFragment$6 implements View.OnClickListener {
    /**
     * Filled once by the static initializer and read by every onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SheepCartFragment fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("SheepCartFragment.java", SheepCartFragment$6.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.eco.tae.ui.cart.SheepCartFragment$6", "android.view.View", "v", "",
                "void"), 270);
    }

    SheepCartFragment$6(SheepCartFragment sheepCartFragment) {
        this.fragment = sheepCartFragment;
    }

    static final void handleRecordClick(SheepCartFragment$6 listener, View view,
                                        JoinPoint joinPoint) {
        // Fast-click state is kept on mTvRecord under the item_click_tag key. With a 2000 ms
        // window, a tap 1.5 s after an accepted tap is ignored and one 2.5 s after it goes
        // through.
        if (!ViewUtils.isFastClick(listener.fragment.mTvRecord, R.id.item_click_tag, 2000L)) {
            NodeEventStatistics.track("record");
            // The URL comes from the last CartRecoveryEvent that carried recovery info.
            UrlRouter.open(listener.fragment.getActivity(), listener.fragment.recovery_redirect_url);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new LocalClosureAndJoinPoint6andAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Rethrows any throwable from the aspect call as is, through the unchecked generic
            // cast.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
