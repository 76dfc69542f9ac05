package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * Passes adapter.weeks as read at click time. That value may differ from the weeks in the title
 * captured at bind. The click is then reported and the B-scan event sent. On the home list
 * (homeAdapter) it opens the week of the pregnancy's days instead.
 */
class BScanClickListener implements View.OnClickListener {

    final BScanDO data;
    final AssistantAdapter adapter;
    final String title;
    final HomeRecyclerViewAdapter homeAdapter;
    BScanClickListener(AssistantAdapter adapter, BScanDO data,String title) {
        this.adapter = adapter;
        this.data = data;
        this.title = title;
        this.homeAdapter = null;
    }

    BScanClickListener(HomeRecyclerViewAdapter homeAdapter) {
        this.adapter = null;
        this.data = null;
        this.title = null;
        this.homeAdapter = homeAdapter;
    }

    @Override
    public void onClick(View v) {
        if (homeAdapter != null) {
            homeAdapter.controller.getToToolStub().goBScanActivity(homeAdapter.context, (homeAdapter.pregnancyDays + 1) / 7);
            EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("").addMode(PregnancyToolApp.getContext()));
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", ""));
            return;
        }
        PregnancyToolDock.getInstance().addStaticTip(ToolId.BSCAN.getToolId(), 1);
        adapter.fragmentController.getToToolStub().goBScanActivity(adapter.context, adapter.weeks);
        adapter.reportToolClick(data.getTool_alias(),title);
        EventTracker.trackWithBuilder(adapter.context, new EventTracker.UmEventBuilder("home-bcd").addMode(adapter.context));
    }
}
