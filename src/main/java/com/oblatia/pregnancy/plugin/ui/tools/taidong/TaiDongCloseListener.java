/*
 * Listener for the title bar's left text; like the back button, it closes the screen through the
 * activity's finish.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

class TaiDongCloseListener implements View.OnClickListener {
    final TaiDongActivity activity;

    TaiDongCloseListener(TaiDongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
