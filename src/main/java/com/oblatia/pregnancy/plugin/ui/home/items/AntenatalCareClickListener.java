/*
 * Click handler for the antenatal card's set-time button: opens the owner's date picker for the
 * owner's current care data, then counts the click under the prenatal module.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

class AntenatalCareClickListener implements View.OnClickListener {

    final AntenatalCareItem owner;

    AntenatalCareClickListener(AntenatalCareItem owner) {
        this.owner = owner;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Reads the package-private field at click time, so it uses whatever data the latest
        // bindData stored.
        owner.showDatePicker(owner.antenatalCareData);

        PregnancyHomeStatisticsController.getInstance().countModuleButtonClick(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
    }
}
