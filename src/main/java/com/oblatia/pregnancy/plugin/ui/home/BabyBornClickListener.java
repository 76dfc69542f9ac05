/*
 * Handles the yes button of the baby-born card: it asks the adapter to change the role mode
 * through changeToMotherMode, then posts the baby-birth module statistic through postModuleOnce.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

class BabyBornClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    BabyBornClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.changeToMotherMode();
        PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
    }
}
