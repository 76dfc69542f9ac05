/*
 * Handles a click on the find-similar view by calling the dialog's listener and then dismissing
 * the dialog; with no listener set, the click does nothing and the dialog stays open.
 */
package com.oblatia.ecomain.view;

import android.view.View;

class DeleteBaseItemDialog$1 implements View.OnClickListener {
    final DeleteBaseItemDialog dialog;

    DeleteBaseItemDialog$1(DeleteBaseItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.clickListener != null) {
            this.dialog.clickListener.onFindSimilar();
            this.dialog.dismiss();
        }
    }
}
