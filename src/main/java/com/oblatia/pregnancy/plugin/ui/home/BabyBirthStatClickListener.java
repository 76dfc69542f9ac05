/*
 * Click handler that records a show of the baby-birth home module in the statistics controller;
 * changeToMotherMode passes a new instance of it as the listener argument of changeMode.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

class BabyBirthStatClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    BabyBirthStatClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
    }
}
