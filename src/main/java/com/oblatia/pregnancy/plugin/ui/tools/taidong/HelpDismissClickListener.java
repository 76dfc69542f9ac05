/*
 * Handles clicks on the bottom dialog's handle view. onClick builds a join point from the static
 * part created at class load and wraps listener, view and join point in a HelpDismissClickClosure.
 * It passes that closure to AspectJFixAspect.aroundOnClick. When the advice proceeds, handleClick
 * records a tracking event through EventTracker and then dismisses the dialog held in the field.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HelpDismissClickListener implements View.OnClickListener {
    /**
     * Set by TaiDongBottomDialog.initUI to the dialog that owns the handle view.
     */
    final TaiDongBottomDialog dialog;

    HelpDismissClickListener(TaiDongBottomDialog dialog) {
        super();
        this.dialog = dialog;
    }

    static final void handleClick(HelpDismissClickListener listener, View view, JoinPoint clickJoinPoint) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint jointPoint = null;
        try {
            jointPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] anObject = new Object[]{this, v, jointPoint};
            aspectJFixAspect.aroundOnClick(new HelpDismissClickClosure(anObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones included, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Its null initializer runs before the static block, which then stores the real static part.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory aspectFactory = new Factory("TaidongBottomDialog.java", HelpDismissClickListener.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 59);
    }
}
