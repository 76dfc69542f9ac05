/*
 * Opens TaiDongHistoryActivity from the title bar's right text, starting it through the
 * application context rather than the activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import com.oblatia.app.common.util.MiscUtils;

class TaiDongHistoryListener implements View.OnClickListener {
    final TaiDongActivity activity;

    TaiDongHistoryListener(TaiDongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MiscUtils.startActivity(this.activity.getApplicationContext(), TaiDongHistoryActivity.class);
    }
}
