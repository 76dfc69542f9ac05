/*
 * Opens the mother classroom screen with the module name captured at bind time, after sending two
 * tracked events, then records a show of the mother lesson module.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

class MotherLessonClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;
    final String name;

    MotherLessonClickListener(HomeRecyclerViewAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(adapter.context, "");
        EventTracker.trackEvent(adapter.context, "");
        // The name is the raw module title and may be blank; the screen is started with the app
        // context from PregnancyHomeApp, not the Activity.
        PregnancyToolDock.instance.startMotherClassRoomActivity(PregnancyHomeApp.getContext(), name);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_LESSON);
    }
}
