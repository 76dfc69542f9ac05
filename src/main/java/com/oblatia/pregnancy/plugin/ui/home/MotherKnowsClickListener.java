/*
 * Handles the mother knows 'more' view: it opens the common problem screen through the
 * controller's tool stub, sends two tracked events built with the adapter's context and mode, and
 * records a module show.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

class MotherKnowsClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    MotherKnowsClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Reaches the adapter's package-visible controller and context fields directly.
        adapter.controller.getToToolStub().goCommonProblemActivity(adapter.context);
        EventTracker.trackWithBuilder(adapter.context, new EventTracker.UmEventBuilder("").addMode(adapter.context).addAttribute("type", ""));
        EventTracker.trackWithBuilder(adapter.context, new EventTracker.UmEventBuilder("").addMode(adapter.context));
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_KNOWS);
    }
}
