/*
 * Handles a click on the delete view by calling the dialog's listener and then dismissing the
 * dialog; with no listener set, the click does nothing and the dialog stays open.
 */
package com.oblatia.ecomain.view;

import android.view.View;

class DeleteBaseItemDialog$2 implements View.OnClickListener {
    final DeleteBaseItemDialog dialog;

    DeleteBaseItemDialog$2(DeleteBaseItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.clickListener != null) {
            this.dialog.clickListener.onDelete();
            this.dialog.dismiss();
        }
    }
}
