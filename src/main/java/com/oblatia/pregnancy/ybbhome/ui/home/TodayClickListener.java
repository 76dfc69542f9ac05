/*
 * Click handler that logs an event and then returns HomePageHuaiYunFragment to pendingPosition,
 * its wrapped starting position.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;

class TodayClickListener implements View.OnClickListener {
    final HomePageHuaiYunFragment owner;

    TodayClickListener(HomePageHuaiYunFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackWithBuilder(owner.getActivity(), new EventTracker.UmEventBuilder("").addMode(owner.getActivity()));
        // currentPosition is set first so that the tab scroll and the page change both target it.
        owner.currentPosition = owner.pendingPosition;
        owner.scrollHRecyclerTo(owner.currentPosition, 0L);
        owner.selectPageIfChanged(owner.currentPosition, false);
    }
}
