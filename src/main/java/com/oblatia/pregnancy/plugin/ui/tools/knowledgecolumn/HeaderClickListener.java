/*
 * Handles taps on the tool entries in the header row. One listener is shared by the listen, ask
 * and wiki layouts, and the clicked view's id picks the header entry index. It reports that tool's
 * static tip through PregnancyToolDock and then opens that entry's link. headerList is read from
 * the adapter at click time, so it reflects the latest bindData.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class HeaderClickListener implements View.OnClickListener {

    final TodayKnowledgeAdapter adapter;

    HeaderClickListener(TodayKnowledgeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Static entry that runs the listener's click body for the given view; the join point is not
     * read.
     */
    static final void handleClick(HeaderClickListener listener, View view, JoinPoint joinPoint) {
        listener.onClickBody(view);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, ColumnItemClickDispatch::new);
    }

    private void onClickBody(View view) {
        // With no header list, the tap does nothing.
        if (adapter.headerList == null) return;
        // If the view id matches none of the three layouts, index stays 0 and the first entry's
        // link is opened without any report.
        int index = 0;
        if (view.getId() == R.id.lllisten) {
            // A null entry at the chosen slot ends the click before any report or navigation.
            if (adapter.headerList.get(0) == null) return;
            index = 0;
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            // The listen entry reports two tips, the mother-lesson tool id and the listen tool id,
            // both under the adapter's tool type id.
            PregnancyToolDock.getInstance().addStaticTip(ToolId.MOTHER_LESSON.getToolId(), TodayKnowledgeAdapter.TOOL_TYPE_ID);
            PregnancyToolDock.getInstance().addStaticTip(TodayKnowledgeAdapter.TOOL_LISTEN_ID, TodayKnowledgeAdapter.TOOL_TYPE_ID);
        } else if (view.getId() == R.id.llask) {
            if (adapter.headerList.get(1) == null) return;
            index = 1;
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            PregnancyToolDock.getInstance().addStaticTip(TodayKnowledgeAdapter.TOOL_ASK_ID, TodayKnowledgeAdapter.TOOL_TYPE_ID);
        } else if (view.getId() == R.id.llwiki) {
            if (adapter.headerList.get(2) == null) return;
            index = 2;
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            PregnancyToolDock.getInstance().addStaticTip(TodayKnowledgeAdapter.TOOL_WIKI_ID, TodayKnowledgeAdapter.TOOL_TYPE_ID);
        }


        // For the three matched ids, a null entry has already returned early, so the entry read
        // here is non-null in those cases.
        UiInterpreter.getInstance().open(adapter.headerList.get(index).getUrl());
    }
}
