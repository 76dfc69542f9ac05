/*
 * Forwards clicks on the count view to onCountClicked, which starts a session on the first tap and
 * registers later taps.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

class TaiDongCountClickListener implements View.OnClickListener {
    final TaiDongActivity activity;

    TaiDongCountClickListener(TaiDongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onCountClicked();
    }
}
