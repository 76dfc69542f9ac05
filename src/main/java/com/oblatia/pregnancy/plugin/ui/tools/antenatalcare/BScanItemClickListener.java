/*
 * Click listener for one B-scan grid label that sends each click through AspectJFixAspect's
 * around-click advice rather than acting directly. onClick builds a join point from the static
 * part created in the class initializer, packs listener, view and join point into a
 * BScanItemClickClosure and hands it to the aspect. When the closure runs, handleClick records the
 * item text as an event attribute and opens the detail screen from the adapter's context.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BScanItemClickListener implements View.OnClickListener {

    /**
     * Describes the execution of onClick; it is built once in the static block, before any onClick
     * can make a join point from it.
     */
    private static JoinPoint.StaticPart pointcut = null;
    final BScanGridAdapter adapter;
    final BScanDO item;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("BScanGridViewAdapter.java", BScanItemClickListener.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "arg0", "", "void"), 68);
    }

    BScanItemClickListener(BScanGridAdapter adapter, BScanDO item) {
        this.adapter = adapter;
        this.item = item;
    }

    static final void handleClick(BScanItemClickListener listener, View arg0, JoinPoint joinPoint) {
        EventTracker.trackEventAttribute(PregnancyToolApp.getContext(), "", listener.item.getItem());
        PregnancyToolDock.instance.startBScanDetailActivity(listener.adapter.context, listener.item, -1, false);
    }

    @Override
    public void onClick(View arg0) {
        try {
            // the real click handling runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, arg0);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Slot order must match the casts in BScanItemClickClosure.run: 0 listener, 1 view, 2
            // join point.
            Object[] state = {this, arg0, joinPoint};
            aspect.aroundOnClick(new BScanItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the aspect or the handler, checked or not, leaves onClick as is
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
