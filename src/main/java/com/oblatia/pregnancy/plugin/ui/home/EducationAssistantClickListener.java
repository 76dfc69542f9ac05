/*
 * Handles the top 'more' view of the horizontal education and story module: it sends a tracked
 * event, adds a static tip for the TAIJIAO tool, records a module show and opens the education
 * assistant screen.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationAssistantActivity;

class EducationAssistantClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    EducationAssistantClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder(""));
        PregnancyToolDock.getInstance().addStaticTip(ToolId.TAIJIAO.getToolId(), 1);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
        // Starts the screen with the adapter's context, which the adapter's constructor sets to
        // its Activity.
        EducationAssistantActivity.enterActivity(adapter.context);
    }
}
