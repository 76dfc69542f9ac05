/*
 * Handles taps on the baby status image area: it tracks the click, then opens the baby detail
 * page.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;

class StatusClickListener implements View.OnClickListener {

    final HomeHuaiYunHeadFragment fragment;

    StatusClickListener(HomeHuaiYunHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackWithBuilder(fragment.context, new EventTracker.UmEventBuilder("").addAttribute("clickType", ""));
        // Passing true asks the detail page to open its video dialog.
        fragment.openBabyPhysiological(true);
    }
}
