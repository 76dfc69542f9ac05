package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * Passes adapter.weeks as read at click time. That value may differ from the weeks in the title
 * captured at bind. The click is then reported and the B-scan event sent.
 */
class BScanClickListener implements View.OnClickListener {

    final BScanDO data;
    final AssistantAdapter adapter;
    final String title;
    BScanClickListener(AssistantAdapter adapter, BScanDO data,String title) {
        this.adapter = adapter;
        this.data = data;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        PregnancyToolDock.getInstance().addStaticTip(ToolId.BSCAN.getToolId(), 1);
        adapter.fragmentController.getToToolStub().goBScanActivity(adapter.context, adapter.weeks);
        adapter.reportToolClick(data.getTool_alias(),title);
        EventTracker.trackWithBuilder(adapter.context, new EventTracker.UmEventBuilder("home-bcd").addMode(adapter.context));
    }
}
