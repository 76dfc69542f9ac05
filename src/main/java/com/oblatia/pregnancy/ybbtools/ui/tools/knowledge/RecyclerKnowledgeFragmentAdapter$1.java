/*
 * Handles a tap on a group header's "move to top" control. onClick wraps this listener, the
 * clicked view and a fresh join point in a HeadClickClosure and passes it to AspectJFixAspect's
 * aroundOnClick advice; onClickBody holds the click's own work. That work uses the header position
 * captured when the row was bound. Any position other than 0 moves that group to the head of the
 * adapter's rows and reports a statistics event carrying the adapter's type code.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecyclerKnowledgeFragmentAdapter$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; each click makes a new
     * join point from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RecyclerKnowledgeFragmentAdapter adapter;
    /**
     * Header row index captured by bindHeadViewHolder at bind time.
     */
    final int position;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("RecyclerKnowledgeFragmentAdapter.java",
                RecyclerKnowledgeFragmentAdapter$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "",
                "android.view.View", "", "", "void"), 203);
    }

    RecyclerKnowledgeFragmentAdapter$1(RecyclerKnowledgeFragmentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Moves the tapped group to the top and reports the click
    static final void onClickBody(RecyclerKnowledgeFragmentAdapter$1 listener, View view, JoinPoint point) {
        int position = listener.position;
        // Position 0 is already the first row, so nothing is moved or reported there;
        // bindHeadViewHolder also hides this control on that row.
        if (position != 0) {
            RecyclerKnowledgeFragmentAdapter.callMoveGroupToTop(listener.adapter, position);
            Map<String, String> map = new HashMap<>();
            // The event's only parameter is the type code the controller derives from the
            // adapter's tipType.
            map.put("", listener.adapter.controller.getTypeCode(ToolInjector.getContext(), listener.adapter.tipType));
            StatisticsManager.report(ToolInjector.getContext(), "", map);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, point};
            executor.aroundOnClick(new HeadClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows whatever the advice throws, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable, checked or not, leaves onClick as it
        // is; the RuntimeException return type exists only so callers can write "throw
        // rethrow(...)".
        throw (T) thrown;
    }
}
