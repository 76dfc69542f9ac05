/*
 * Handles taps on a category header's top bar. Each click builds a join point from the class-wide
 * static part, packs listener, view and join point into a HeadClickClosure and passes it to
 * AspectJFixAspect's around advice. The closure then calls handleClick, which moves that category
 * to the top through the adapter and records a tracking event carrying the controller's formatted
 * text for sourceType.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class HeadClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer and reused for every instance's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final KnowledgeFragmentAdapter adapter;
    final int position;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RecyclerKnowledgeFragmentAdapter.java", HeadClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 203);
    }

    HeadClickListener(KnowledgeFragmentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static final void handleClick(HeadClickListener listener, View v, JoinPoint joinPoint) {
        // Position 0 does nothing: that category is already first, and bindHeadViewHolder hides
        // its top bar.
        if (listener.position != 0) {
            listener.adapter.collapseCategory(listener.position);
            Map<String, String> map = new HashMap<String, String>();
            map.put("", listener.adapter.controller.getFormattedText(ToolInjector.getContext(), listener.adapter.sourceType));
            EventTracker.trackEventMap(ToolInjector.getContext(), "", map);
        }
    }

    // The click body runs through the aspect's around advice
    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new HeadClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the argument unchanged through an unchecked cast; the RuntimeException return type
     * only lets onClick write throw rethrow(...) without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
