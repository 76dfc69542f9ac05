/*
 * Click listener on the loading view that retries loadData, routed the same way as the publish
 * listener. onClick builds an AspectJ join point from the static part prepared in the static
 * initializer. It then passes a DetailClick2Action closure to AspectJFixAspect.aroundOnClick,
 * which leads to onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailActivity$2 implements View.OnClickListener {
    final ExpectantPackageDetailActivity activity;

    ExpectantPackageDetailActivity$2(ExpectantPackageDetailActivity activity) {
        this.activity = activity;
    }


    static final void onClickBody(ExpectantPackageDetailActivity$2 listener, View v, JoinPoint joinPoint) {
        // Retry path for the no-network and loading states; loadData checks the network again and
        // picks the lookup or request branch afresh.
        listener.activity.loadData();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("ExpectantPackageDetailActivity.java", ExpectantPackageDetailActivity$2.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 156);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
        Object[] arguments = new Object[]{this, v, joinPoint};
        DetailClick2Action action = new DetailClick2Action(arguments);
        try {
            aspect.aroundOnClick(action.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any Throwable from the aspect is rethrown unchanged through the generic cast, not
            // wrapped in a RuntimeException.
            throw ExpectantPackageDetailActivity$2.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows the throwable as it is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
