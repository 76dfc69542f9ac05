/*
 * Opens the daily tips screen for the current pregnancy day count when the daily suggestion title
 * or its 'more' row is tapped, then sends tracked events and records a show of the daily tips
 * module.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

class DailyTipsClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    DailyTipsClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Reads adapter.pregnancyDays when the click happens, not when the listener is built, so a
        // later setPregnancyDays value is used without rebinding.
        PregnancyToolDock.instance.startHomeDailyTipsActivity(PregnancyHomeApp.getContext(), null, adapter.pregnancyDays);
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("")
                .addMode(PregnancyHomeApp.getContext()));
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("")
                .addAttribute("from", ""));
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
    }
}
