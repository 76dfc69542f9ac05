package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.ybbtools.base.YbbToolsContext;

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
        StatisticsManager.onEvent(YbbToolsContext.getContext(), "");
        if (footerView.linkType ==
                1001) {
            StatisticsManager.onEvent(YbbToolsContext.getContext(), "");
            StatisticsManager.onEventWithParams(
                    YbbToolsContext.getContext(),
                    new StatisticsManager.StatisticsEvent("").put(
                            "from",
                            "").build(YbbToolsContext.getContext()));
            StatisticsManager.onEventWithParams(
                    YbbToolsContext.getContext(),
                    new StatisticsManager.StatisticsEvent("").build(
                            YbbToolsContext.getContext()));
            if (footerView.statistics != null) {
                footerView.statistics.onStatistics();
            }
        }
        footerView.handleLinkClick(linkData);
    }
}
