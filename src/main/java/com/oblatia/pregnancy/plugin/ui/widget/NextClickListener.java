/*
 * Handles the next button. If a track is playing, it closes that track's play record as a track
 * switch. It then tags the coming start as a switch, logs an event chosen by list type, and asks
 * the host listener to advance.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;

class NextClickListener implements View.OnClickListener {
    final MusicStoryDeatilPanel panel;

    NextClickListener(MusicStoryDeatilPanel $panel) {
        this.panel = $panel;
    }

    @Override
    public void onClick(View v) {
        // Only a playing track has a record to close; the start type is set either way, so the
        // next play counts as a switch.
        if (MusicPlaybackController.isPlaying()) {
            MusicPlaybackController.reportPlayEndWithFlag(StatisticPlayController.EndType.SWITCH_MUSIC, true);
        }
        StatisticPlayController.getInstance().setStartType(StatisticPlayController.StartType.SWITCH_MUSIC);
        if (panel.listType == 1) {
            EventTracker.onEvent(panel.getContext(), "");
        } else {
            EventTracker.onEvent(panel.getContext(), "");
        }
        // Without a host listener the click only records statistics.
        if (panel.actionListener != null) {
            panel.actionListener.onNext();
        }
    }
}
