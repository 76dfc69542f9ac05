/*
 * Callback given to changeMode by BabyBornItem.switchMode; when it fires, it only counts a module
 * click under the baby-birth module.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

class BabyBornSwitchListener implements View.OnClickListener {

    final BabyBornItem owner;

    BabyBornSwitchListener(BabyBornItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PregnancyHomeStatisticsController.getInstance().countModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
    }
}
