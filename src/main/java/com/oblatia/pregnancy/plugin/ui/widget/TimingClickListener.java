/*
 * Handles the timing button by logging an event chosen by list type. When a position listener is
 * set, it also restarts the panel's progress loop and asks the listener for the playlist.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;

class TimingClickListener implements View.OnClickListener {
    final MusicStoryDeatilPanel panel;

    TimingClickListener(MusicStoryDeatilPanel $panel) {
        this.panel = $panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.listType == 1) {
            EventTracker.onEvent(panel.getContext(), "");
        } else {
            EventTracker.onEvent(panel.getContext(), "");
        }
        // The handler answers this message with startProgressUpdate, which then repeats every
        // second; with no listener the click only logs.
        if (panel.positionListener != null) {
            // progress update message of the panel's handler
            panel.progressHandler.sendEmptyMessage
                    (101);
            panel.positionListener.onPlaylistRequested();
        }
    }
}
