/*
 * Opens the hot topic target through UiInterpreter, then records the topic 'more' click and a show
 * of the hot topic module in the statistics controller.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

class HotTopicClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    HotTopicClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UiInterpreter.getInstance().open("");
        // Two separate statistics calls: one counts the click itself, the other the module show.
        PregnancyHomeStatisticsController.getInstance().postTopicMoreClick();
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_TOPIC_HOT);
    }
}
