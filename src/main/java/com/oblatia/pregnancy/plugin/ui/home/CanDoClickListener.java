package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * Opens the can-do page for the bound item. Each click first adds the tool's static tip, then
 * navigates and reports the click with the bind-time title.
 */
class CanDoClickListener implements View.OnClickListener {

    final CanDoListDO data;
    final AssistantAdapter adapter;
    final String title;

    CanDoClickListener(AssistantAdapter adapter, CanDoListDO data,String title) {
        this.adapter = adapter;
        this.data = data;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        PregnancyToolDock.getInstance().addStaticTip(ToolId.CANDO.getToolId(), 1);
        adapter.fragmentController.getToToolStub().goCanDoHomeActivity(adapter.context, null, true, data);
        adapter.reportToolClick(data.getTool_alias(),title);
        EventTracker.trackWithBuilder(adapter.context, new EventTracker.UmEventBuilder("home-nbnz").addMode(adapter.context));
    }
}
