/*
 * Each click opens or closes the panel's story list popup through showPopupWindow.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

class PlayerListClickListener implements View.OnClickListener {
    final MusicStoryDeatilPanel panel;

    PlayerListClickListener(MusicStoryDeatilPanel $panel) {
        this.panel = $panel;
    }

    @Override
    public void onClick(View v) {
        panel.showPopupWindow();
    }
}
