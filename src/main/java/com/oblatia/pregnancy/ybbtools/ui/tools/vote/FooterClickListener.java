/*
 * Handles a click on a vote footer link. It always records a click event. When the footer's link
 * type is 1001, it also logs further events and runs the footer's optional statistics callback. It
 * then hands the link data to the footer view to handle.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

/**
 * Binds one footer view to the link data it opens, and both stay fixed for the listener's
 * lifetime.
 */
class FooterClickListener implements View.OnClickListener {
    final VoteFooterView footerView;
    final VoteLinkDO linkData;

    FooterClickListener(VoteFooterView vfv, VoteLinkDO ld) {
        this.footerView = vfv;
        this.linkData = ld;
    }

    @Override
    public void onClick(View v) {
        // 统计
        StatisticsManager.onEvent(ToolInjector.getContext(), "");
        if (footerView.linkType ==
                1001) {
            StatisticsManager.onEvent(ToolInjector.getContext(), "");
            StatisticsManager.onEventWithParams(
                    ToolInjector.getContext(),
                    new StatisticsManager.StatisticsEvent("").put(
                            "from",
                            "").build(ToolInjector.getContext()));
            StatisticsManager.onEventWithParams(
                    ToolInjector.getContext(),
                    new StatisticsManager.StatisticsEvent("").build(
                            ToolInjector.getContext()));
            // The statistics callback is optional, so it runs only when the footer has one set.
            if (footerView.statistics != null) {
                footerView.statistics.onStatistics();
            }
        }
        // This runs for every link type, after any event logging.
        footerView.handleLinkClick(linkData);
    }
}
