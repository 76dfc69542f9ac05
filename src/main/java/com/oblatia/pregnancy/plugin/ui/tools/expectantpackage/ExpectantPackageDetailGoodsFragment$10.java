/*
 * Click handler for the price row that moves focus to the price field and opens the keyboard
 * through the fragment's showPriceKeyboard. onClick wraps the call in a JoinPoint built from
 * ajc$tjp_0 and hands it, as a closure, to AspectJFixAspect.aroundOnClick. The args array carries
 * the same three values that onClick_aroundBody0 takes.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailGoodsFragment$10 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExpectantPackageDetailGoodsFragment fragment;

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExpectantPackageDetailGoodsFragment$10 fragment$10, View v, JoinPoint joinPoint) {
        fragment$10.fragment.showPriceKeyboard();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpectantPackageDetailGoodsFragment.java", ExpectantPackageDetailGoodsFragment$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 255);
    }

    ExpectantPackageDetailGoodsFragment$10(ExpectantPackageDetailGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new DetailGoodsClick10Action(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows the advice's checked exceptions unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T, inferred as RuntimeException where it is called, lets a checked Throwable
        // from the advice escape onClick without being wrapped.
        throw (T) thrown;
    }
}
