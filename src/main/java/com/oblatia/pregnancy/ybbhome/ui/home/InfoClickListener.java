/*
 * Handles taps on the info row: it records a tracking event with the fragment's context, then
 * opens the baby detail page without the video dialog.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;

class InfoClickListener implements View.OnClickListener {

    /**
     * Keeps the fragment so the handler can read its context and call its methods.
     */
    final HomeHuaiYunHeadFragment fragment;

    InfoClickListener(HomeHuaiYunHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackWithBuilder(fragment.context,
                new EventTracker.UmEventBuilder("").addAttribute("clickType", ""));
        fragment.openBabyPhysiological(false);
    }
}
