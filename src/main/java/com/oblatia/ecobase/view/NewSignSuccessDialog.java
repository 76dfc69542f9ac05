package com.oblatia.ecobase.view;

import android.app.Activity;
import android.app.Dialog;

import com.oblatia.ecobase.listener.OnShowDialogListener;
import com.oblatia.ecobase.view.signdialog.OnNewSignDialogShowListener;

/**
 * The sign-in reward dialog of the shop home (SaleSignHomeFragment). Its page queues it through
 * OnNewSignDialogShowListener once the sign-in is done; it shows only while its page's
 * OnShowDialogListener lets it.
 */
public class NewSignSuccessDialog extends Dialog {

    private OnShowDialogListener onShowDialogListener;
    private OnNewSignDialogShowListener onNewSignDialogShowListener;

    public NewSignSuccessDialog(Activity activity) {
        super(activity);
    }

    public void setOnShowDialogListener(OnShowDialogListener listener) {
        onShowDialogListener = listener;
    }

    public void setOnNewSignDialogShowListener(OnNewSignDialogShowListener listener) {
        onNewSignDialogShowListener = listener;
    }

    @Override
    public void show() {
        if (onShowDialogListener == null || onShowDialogListener.canShow()) {
            super.show();
        }
    }
}
