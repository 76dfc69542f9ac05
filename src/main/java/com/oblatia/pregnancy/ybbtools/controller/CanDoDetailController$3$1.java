/*
 * Handles clicks on the feedback button of the share dialog: it opens feedback for the detail
 * activity, using the share tag as title, then dismisses the controller's stored dialog, printing
 * any exception from dismiss instead of throwing it.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.view.View;

class CanDoDetailController$3$1 implements View.OnClickListener {
    final CanDoDetailController$3 dialog;

    CanDoDetailController$3$1(CanDoDetailController$3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.controller.jumpToFeedback(dialog.detailActivity, dialog.shareTag);
        try {
            dialog.controller.shareDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
