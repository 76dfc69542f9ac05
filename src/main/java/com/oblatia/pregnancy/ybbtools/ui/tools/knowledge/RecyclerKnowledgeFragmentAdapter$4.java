/*
 * Handles a tap on a group's "show more" footer. onClick sends the click through
 * AspectJFixAspect's aroundOnClick advice inside a MoreClickClosure, and onClickBody holds the
 * click's work. That work picks a destination page from the adapter's tipType, starts it from the
 * adapter's fragment and reports a statistics event. The event carries the group label and the
 * role mode.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.content.Intent;
import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecyclerKnowledgeFragmentAdapter$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RecyclerKnowledgeFragmentAdapter adapter;
    /**
     * The group id, read from KnowledgePregnancyDO.getId() by bindBottomViewHolder.
     */
    final String tipId;
    /**
     * Group name as bound, already replaced by an empty string when the name was null or empty.
     */
    final String label;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("RecyclerKnowledgeFragmentAdapter.java",
                RecyclerKnowledgeFragmentAdapter$4.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "",
                "android.view.View", "", "", "void"), 331);
    }

    RecyclerKnowledgeFragmentAdapter$4(RecyclerKnowledgeFragmentAdapter adapter, String tipId, String label) {
        this.adapter = adapter;
        this.tipId = tipId;
        this.label = label;
    }

    // 查看更多
    static final void onClickBody(RecyclerKnowledgeFragmentAdapter$4 listener, View view, JoinPoint point) {
        RecyclerKnowledgeFragmentAdapter adapter = listener.adapter;
        // A tipType of 1 opens the by-week tips page; every other value opens the knowledge search
        // page with the group id and label.
        if (adapter.tipType == 1) {
            Intent intent = YbbPregnancyToolDock.toolConfig.buildKnowledgeTipsByWeekIntent(adapter.fragment.getContext(), listener.tipId,
                    listener.label, adapter.tipType, adapter.fromTag);
            adapter.fragment.startActivity(intent);
        } else {
            Intent intent = YbbPregnancyToolDock.toolConfig.buildKnowledgeSearchIntent(adapter.fragment.getContext(), -1,
                    listener.tipId, listener.label, true, adapter.fromTag);
            adapter.fragment.startActivity(intent);
        }
        // The report is sent after either page has been started, with the label as type and the
        // role mode joined to tipType with "-".
        StatisticsManager.report(ToolInjector.getContext(),
                new StatisticsManager.StatisticsEvent("").addParam("type", listener.label)
                .addParam("mode", StringUtils.join(adapter.controller.getRoleMode(), "-", adapter.tipType)));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, point};
            executor.aroundOnClick(new MoreClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows whatever the advice throws, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
