/*
 * Click listener for the bottom handle. It logs an event and builds a new TaiDongBottomDialog over
 * the activity's shared records list and hasRecords flag. The dialog is stored in menuDialog, so
 * refreshList and switchSlidingDrawer can reach it, and then shown.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.annotation.TargetApi;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;

class TaiDongBottomHandleListener implements View.OnClickListener {
    final TaiDongActivity activity;

    TaiDongBottomHandleListener(TaiDongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    @TargetApi(11)
    public void onClick(View view) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        TaiDongActivity host = this.activity;
        host.menuDialog = new TaiDongBottomDialog(host, host.records, this.activity.hasRecords, new TaiDongBottomHandleItemListener(this));
        this.activity.menuDialog.show();
    }
}
