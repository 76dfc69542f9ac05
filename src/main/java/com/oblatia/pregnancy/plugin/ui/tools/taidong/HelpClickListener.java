/*
 * Handles clicks on the footer's help link. onClick builds a join point for the click from the
 * shared static part and packs listener, view and join point into a HelpClickClosure. It hands
 * that closure to AspectJFixAspect.aroundOnClick. When the advice proceeds, the closure calls
 * openHelp, which starts TaiDongHelpActivity in a new task from the stored context.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.content.Context;
import android.view.View;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class HelpClickListener implements View.OnClickListener {
    final Context context;

    HelpClickListener(Context context) {
        super();
        this.context = context;
    }

    /**
     * Reached through HelpClickClosure rather than directly from onClick.
     */
    static final void openHelp(HelpClickListener listener, View view, JoinPoint clickJoinPoint) {
        MiscUtils.startActivityInNewTask(listener.context, TaiDongHelpActivity.class);
    }

    @Override
    public void onClick(View v) {
        JoinPoint jointPoint = null;
        try {
            jointPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] anObject = new Object[]{this, v, jointPoint};
            aspectJFixAspect.aroundOnClick(new HelpClickClosure(anObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the factory or the advice throws, checked exceptions included, leaves
            // onClick unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This null initializer runs before the static block because it comes first in the text, so
     * the value set by initJoinPoint is the one kept.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory aspectFactory = new Factory("TaidongBottomDialog.java", HelpClickListener.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 99);
    }
}
