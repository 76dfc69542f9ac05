/*
 * Closes a lucky bag detail popup: it records a tracking event and dismisses the given window,
 * which also runs that window's dismiss listener, such as the collect step set in showDetail.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;
import android.widget.PopupWindow;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

class DetailCloseClickListener implements View.OnClickListener {

    final LuckBagsWindow luckBagsWindow;

    final PopupWindow window;

    DetailCloseClickListener(LuckBagsWindow luckBagsWindow, PopupWindow window) {
        this.luckBagsWindow = luckBagsWindow;
        this.window = window;
    }

    @Override
    public void onClick(View arg0) {
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        window.dismiss();
    }

}
