/*
 * Cancel listener whose onCancel does nothing, so cancelling triggers no action.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.DialogInterface;

public class EmptyCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
