/*
 * Opens the expert classroom's 'more' URL through UiInterpreter and records a show of the expert
 * classroom module, using the classroom object captured when the module was bound.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.HomeExpertClassroomDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.dilutions.UiInterpreter;

class ExpertClassroomClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;
    final HomeExpertClassroomDO classroom;

    ExpertClassroomClickListener(HomeRecyclerViewAdapter adapter, HomeExpertClassroomDO classroom) {
        this.adapter = adapter;
        this.classroom = classroom;
    }

    @Override
    public void onClick(View v) {
        // The classroom is value.get(0) from bind time; when it is null, nothing is opened and no
        // statistic is recorded.
        if (classroom == null) {
            return;
        }

        String linkUrl = classroom.getMore_url();
        UiInterpreter.getInstance().open(linkUrl);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_EXPERT_CLASSROOM);
    }
}
