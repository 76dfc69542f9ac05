package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;

class BScanClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    BScanClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.controller.getToToolStub().goBScanActivity(adapter.context, (adapter.pregnancyDays + 1) / 7);
        EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("").addMode(PregnancyToolApp.getContext()));
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", ""));
    }
}
