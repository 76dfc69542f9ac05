/*
 * Logs a statistics event picked by the panel's list type, 1 or any other value, and then has the
 * panel move to its next play mode and icon.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;

class LoopClickListener implements View.OnClickListener {
    final MusicStoryDeatilPanel panel;

    LoopClickListener(MusicStoryDeatilPanel $panel) {
        this.panel = $panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.listType == 1) {
            EventTracker.onEvent(panel.getContext(), "");
        } else {
            EventTracker.onEvent(panel.getContext(), "");
        }
        panel.switchPlayMode();
    }
}
