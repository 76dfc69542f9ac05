package com.oblatia.framework.ui.listener;

/**
 * The choice made in a confirm dialog.
 */
public interface OnDialogListener {
    void onOk();

    void onCancel();
}
