package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * Opens the can-eat page for the item bound to the row. Each click adds the tool's static tip,
 * navigates, then reports the click under the title captured at bind time.
 */
class CanEatClickListener implements View.OnClickListener {

    final CanEatListDO data;
    final AssistantAdapter adapter;
    final String title;

    CanEatClickListener(AssistantAdapter adapter, CanEatListDO data,String title) {
        this.adapter = adapter;
        this.data = data;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        PregnancyToolDock.getInstance().addStaticTip(ToolId.CANEAT.getToolId(), 1);
        adapter.fragmentController.getToToolStub().goCanEatHomeActivity(adapter.context, null, true, data);
        adapter.reportToolClick(data.getTool_alias(),title);
        EventTracker.trackWithBuilder(adapter.context, new EventTracker.UmEventBuilder("home-nbnc").addMode(adapter.context));
    }
}
