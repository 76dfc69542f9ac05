/*
 * Callback for when a sign-in dialog has been shown.
 */
package com.oblatia.ecobase.view.signdialog;

public interface OnNewSignDialogShowListener {
    void onSignDialogShown();
}
