/*
 * Handles taps on the can-do row by recording the click, opening the can-do home screen with the
 * tapped entry, and reporting statistics.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * 宜禁忌
 */
class CanDoClickListener implements View.OnClickListener {
    final CanDoListDO cdldo;
    final AssistantItem owner;
    final String title;
    CanDoClickListener(AssistantItem owner,CanDoListDO cdldo,String title){
        this.owner = owner;
        this.cdldo = cdldo;
        this.title = title;
    }

    @Override
    public void onClick(View v){
        PregnancyToolDock.getInstance().recordToolClick(ToolId.CANDO.getToolId(), 1);
        // Passes null and true along with the tapped entry, so the target screen receives the item
        // shown in the row.
        owner.controller.getToToolStub().goCanDoHomeActivity(owner.context, null, true, cdldo);
        owner.reportToolClick(cdldo.getTool_alias(),title);
        // A can-do-specific event follows the shared reporting done by reportToolClick.
        StatisticsManager.onEvent(owner.context,new StatisticsManager.StatisticsEvent("home-nbnz").withContext(owner.context));
    }
}
