/*
 * Declares what an antenatal care screen implements: reading the launching intent, building views,
 * tabs and listeners, loading data, and handlers for care and controller events.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.content.Intent;

import com.oblatia.pregnancy.event.AntenatalCareEvent;
import com.oblatia.pregnancy.plugin.controller.antenatalcare.AntenatalCareControllerEvent;

public interface AntenatalCareActivityFlow {
    void initView();

    void getIntentData(Intent intent);

    void initTabLayout();

    void loadData();

    void initListener();

    void onEventMainThread(AntenatalCareEvent event);

    void onEventMainThread(AntenatalCareControllerEvent event);
}
