/*
 * Click listener for the title bar's left button; it closes the screen through the activity's
 * finish, which also saves records.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

class TaiDongBackListener implements View.OnClickListener {
    final TaiDongActivity activity;

    TaiDongBackListener(TaiDongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
