/*
 * Handles taps on the can-eat row by recording the click, opening the can-eat home screen with the
 * tapped entry, and reporting statistics.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * 可以吃
 */
class CanEatClickListener implements View.OnClickListener {
    final CanEatListDO celdo;
    final String title;
    final AssistantItem owner;

    CanEatClickListener(AssistantItem owner,CanEatListDO celdo,String title){
        this.owner = owner;
        this.celdo = celdo;
        this.title =title ;
    }

    @Override
    public void onClick(View v){
        PregnancyToolDock.getInstance().recordToolClick(ToolId.CANEAT.getToolId(), 1);
        // The tapped entry is passed along with null and true, matching the can-do listener's
        // call.
        owner.controller.getToToolStub().goCanEatHomeActivity(owner.context, null, true,celdo);
        owner.reportToolClick(celdo.getTool_alias(),title);
        // A can-eat-specific event is sent after the shared reporting.
        StatisticsManager.onEvent(owner.context,new StatisticsManager.StatisticsEvent("home-nbnc").withContext(owner.context));
    }
}
