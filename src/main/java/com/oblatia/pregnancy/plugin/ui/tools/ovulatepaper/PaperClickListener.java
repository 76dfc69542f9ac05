/*
 * Opens the result screen for one ovulation paper when its row is tapped. onClick wraps the tap in
 * a join point and hands a closure of the listener, view and join point to the shared click
 * aspect. performClick$aroundBody0 holds the click work. That work calls
 * OvulatePagerResultActivity.newInstance with the adapter's activity and the stored paper. It also
 * passes the activity's current pager as a string, with the three boolean flags false.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PaperClickListener implements View.OnClickListener {

    final OvulatePagerRecycleAdapter adapter;
    /**
     * Final, so every click opens the paper given when the listener was made.
     */
    final OvulatePaperDO paper;

    PaperClickListener(OvulatePagerRecycleAdapter adapter, OvulatePaperDO paper) {
        this.adapter = adapter;
        this.paper = paper;
    }

    // The click body runs through the click aspect
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new PaperClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void performClick$aroundBody0(PaperClickListener listener, View view, JoinPoint joinPoint) {
        // currentPager is read at click time, not when the listener was made.
        OvulatePagerResultActivity.newInstance(listener.adapter.activity, listener.paper,
            false, String.valueOf(listener.adapter.activity.currentPager), false, false);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart staticPart = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("OvulatePagerRecycleAdapter.java", PaperClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 191);
    }
}
