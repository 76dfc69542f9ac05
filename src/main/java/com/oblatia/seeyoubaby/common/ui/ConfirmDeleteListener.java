/*
 * Handles a choice made in the delete confirmation list: picking the first item removes the image
 * currently shown in the preview activity.
 */
package com.oblatia.seeyoubaby.common.ui;

import com.oblatia.seeyoubaby.common.widget.ListDialogHelper;

class ConfirmDeleteListener implements ListDialogHelper.ItemClickListener {
    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onClick(int index) {
        if (index == 0) {
            deleteListener.activity.removeCurrentImage();
        }
    }
}
