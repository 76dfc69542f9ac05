package com.oblatia.ecobase.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.oblatia.ecobase.view.redenvelope.OnUserDismissListener;

/**
 * The shop's dialog base: a dialog the user closes (back, a tap outside or its own close
 * button, which calls userDismiss) tells its OnUserDismissListener; a dismiss by the page does
 * not.
 */
public class EcoBaseDialog extends Dialog {

    private OnUserDismissListener userDismissListener;

    public EcoBaseDialog(Context context) {
        super(context);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyUserDismiss();
            }
        });
    }

    public void setUserDismissListener(OnUserDismissListener userDismissListener) {
        this.userDismissListener = userDismissListener;
    }

    /** The user closed the dialog with its own button. */
    public void userDismiss() {
        dismiss();
        notifyUserDismiss();
    }

    private void notifyUserDismiss() {
        if (userDismissListener != null) {
            userDismissListener.onUserDismiss(true);
        }
    }
}
