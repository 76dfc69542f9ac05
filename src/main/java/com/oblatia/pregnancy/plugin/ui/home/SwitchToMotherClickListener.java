/*
 * Handles the no button on the baby-born card: it shows a notice toast, posts a CounterEvent
 * carrying the card's bind-time position on the default EventBus, records the baby-birth module
 * through postModuleOnce, and stores the current time as the card's hide time.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.event.CounterEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.home.UserHomePrefs;

class SwitchToMotherClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;
    final int position;

    SwitchToMotherClickListener(HomeRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(adapter.context, R.string.switch_to_mother_model_notice);
        de.greenrobot.event.EventBus.getDefault().post(new CounterEvent(position));
        PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
        // The time is saved in milliseconds since the epoch, from System.currentTimeMillis.
        UserHomePrefs.getInstance().setHideBabyBornItemTime(System.currentTimeMillis());
    }
}
