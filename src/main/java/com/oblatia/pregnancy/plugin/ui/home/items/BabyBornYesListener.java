package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

/**
 * Handles the card's yes button: starts the mode change through the owner, then counts the button
 * click under the baby-birth module.
 */
class BabyBornYesListener implements View.OnClickListener {

    final BabyBornItem owner;

    BabyBornYesListener(BabyBornItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when setup has not supplied an activity, though the click below is still
        // counted.
        owner.switchMode();

        PregnancyHomeStatisticsController.getInstance().countModuleButtonClick(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
    }
}
