/*
 * Static help page that shows a layout under a titled bar. Injection into the app graph is
 * conditional on config switch 0, and each resume turns the floating layer on.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.os.Bundle;

import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.FloatLayerController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

/**
 * 说明
 *
 */
public class TaiDongHelpActivity extends PregnancyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taidong_help);
        titleBarCommon.setTitle(R.string.taidong_help);
    }

    @Override
    protected void checkConfigSwitch() {
        // Injects only while switch 0 is open; otherwise PregnancyToolApp.inject is never called
        // for this screen.
        if(configSwitch.isOpen(0)){
            PregnancyToolApp.inject(this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens.
        FloatLayerController.setFloatingLayerShown(true);
    }
}
