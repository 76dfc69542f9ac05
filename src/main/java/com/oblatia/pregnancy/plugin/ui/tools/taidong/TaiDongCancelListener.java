/*
 * Cancel button listener: asks confirmDelete to discard the running session; current is true, so
 * position 0 is ignored and currentRecord is used.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import com.oblatia.pregnancy.tools.R;

class TaiDongCancelListener implements View.OnClickListener {
    final TaiDongActivity activity;

    TaiDongCancelListener(TaiDongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.confirmDelete(0, R.string.taidong_cancle, true);
    }
}
