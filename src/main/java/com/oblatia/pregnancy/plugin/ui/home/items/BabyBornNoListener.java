/*
 * Handles the card's no button: shows a notice toast, posts a SwitchModeEvent with the owner's
 * mode to the default EventBus, counts the button click and saves the current time in
 * HomeTimeStore.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.event.SwitchModeEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.store.HomeTimeStore;

import de.greenrobot.event.EventBus;

class BabyBornNoListener implements View.OnClickListener {

    final BabyBornItem owner;

    BabyBornNoListener(BabyBornItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // owner.context comes from BaseHomeItem.
        ToastUtils.showToastResource(owner.context, R.string.switch_to_mother_model_notice);
        EventBus.getDefault().post(new SwitchModeEvent(owner.mode));

        PregnancyHomeStatisticsController.getInstance().countModuleButtonClick(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);

        // Stores the click time in milliseconds.
        HomeTimeStore.getInstance().saveTime(System.currentTimeMillis());
    }
}
