/*
 * Title-bar back-button listener for WuKongViewModeActivity. onClick wraps each press in an
 * AspectJ join point and hands a ViewModeBackClosure to AspectJFixAspect.aroundOnClick.
 * handleClick, reached when the closure runs, calls the activity's onBackPressed.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WuKongViewModeActivity$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final WuKongViewModeActivity activity;

    static {
        initStaticParts();
    }

    /**
     * The view and the join point are not used; leaving goes through onBackPressed, so the
     * activity's normal back handling applies.
     */
    static final void handleClick(WuKongViewModeActivity$2 listener, View view, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("WuKongViewModeActivity.java", WuKongViewModeActivity$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.wukong.ui.WuKongViewModeActivity$2", "android.view.View", "v", "", "void"), 104);
    }

    WuKongViewModeActivity$2(WuKongViewModeActivity activity) {
        this.activity = activity;
    }

    @Override
    @AntiAnna
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new ViewModeBackClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }

    }

    /**
     * Rethrows any Throwable from the advice unwrapped, checked ones included, because T is
     * inferred as RuntimeException at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable exception) throws T {
        throw (T)exception;
    }

}
