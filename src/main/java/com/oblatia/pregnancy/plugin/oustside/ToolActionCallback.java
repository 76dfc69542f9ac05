/*
 * Defines the callbacks a tool implements so the plugin can start and stop it, show its title and
 * subtitle, and open a confirm dialog.
 */
package com.oblatia.pregnancy.plugin.oustside;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

public interface ToolActionCallback {
    public void onStart(Context context);

    public void onStop(Context context);

    public String getTitle();

    public String getSubtitle();

    public void showDialog(Activity context, long keyId, ConfirmDialog.ConfirmDialogListener confirmDialogListener);
}
