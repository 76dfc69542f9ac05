/*
 * Handles taps on the B-scan assistant row by recording the tool click, opening the B-scan screen
 * for the owner's current week, and reporting statistics.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * b超检查
 */
class BScanClickListener implements View.OnClickListener {
    final BScanDO bscan;
    final AssistantItem owner;
    final String title;
    BScanClickListener(AssistantItem owner,BScanDO bscan,String title){
        this.owner = owner;
        this.bscan = bscan;
        this.title = title;
    }

    @Override
    public void onClick(View v){
        PregnancyToolDock.getInstance().recordToolClick(ToolId.BSCAN.getToolId(), 1);
        // owner.week comes from setPregnancyDay, so it reflects whatever day was last set when the
        // tap happens.
        owner.controller.getToToolStub().goBScanActivity(owner.context, owner.week);
        owner.reportToolClick(bscan.getTool_alias(),title);
        // An extra B-scan-specific event is sent after the shared reporting.
        StatisticsManager.onEvent(owner.context,new StatisticsManager.StatisticsEvent("home-bcd").withContext(owner.context));
    }
}
