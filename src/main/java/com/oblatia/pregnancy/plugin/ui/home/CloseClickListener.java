/*
 * Closes the lucky bag list popup from its close button. It marks the window as not opened, so the
 * dismiss listener set in showPopup skips its tracking event, then records a close event and
 * dismisses the popup if one exists.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.EventTracker.UmEventBuilder;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

class CloseClickListener implements View.OnClickListener {

    final LuckBagsWindow luckBagsWindow;

    CloseClickListener(LuckBagsWindow luckBagsWindow) {
        this.luckBagsWindow = luckBagsWindow;
    }

    @Override
    public void onClick(View arg0) {
        this.luckBagsWindow.notOpened = true;
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new UmEventBuilder("")
                .addAttribute("loginStatus", this.luckBagsWindow.controller.isLogined() ? "" : ""));
        if (this.luckBagsWindow.popupWindow != null) {
            this.luckBagsWindow.popupWindow.dismiss();
        }
    }

}
