/*
 * Handles the play button by recording statistics from the state before the toggle and then asking
 * the host listener to toggle.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;

class PlayClickListener implements View.OnClickListener {
    final MusicStoryDeatilPanel panel;

    PlayClickListener(MusicStoryDeatilPanel $panel) {
        this.panel = $panel;
    }

    @Override
    public void onClick(View v) {
        // Checked before onTogglePlay runs, because afterwards isPlaying would give the new state:
        // playing leads to a stop record and paused leads to a click-play start.
        if (MusicPlaybackController.isPlaying()) {
            MusicPlaybackController.reportPlayEndWithFlag(StatisticPlayController.EndType.CLICK_STOP, true);
        } else {
            StatisticPlayController.getInstance()
                                   .setStartType(StatisticPlayController.StartType.CLICK_PLAY);
        }
        if (panel.actionListener != null) {
            panel.actionListener.onTogglePlay();
        }
    }
}
