/*
 * Shows a list dialog of named debug actions and runs the one picked. setEntries must come before
 * show. The dialog field doubles as an is-showing flag and is cleared on a pick or a cancel, so
 * show can open the list again.
 */
package com.oblatia.framework.sensor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import java.util.Map;

public class DebugMenuDialog {

    private Context context;
    private AlertDialog dialog;

    public DebugMenuDialog(Context context) {
        this.context = context;
    }

    Map<String, DebugItem> entries;

    public void setEntries(Map<String, DebugItem> entries) {
        this.entries = entries;
    }

    public void show() {

        // Missing or empty entries show nothing.
        if (entries == null || entries.size() == 0) {
            return;
        }

        // While one dialog is still open, a second call does not open another.
        if (dialog != null) {
            return;
        }

        // Values and keySet come from the same map in the same iteration order, so click index
        // which picks the item behind the label shown at that position.
        final DebugItem[] items = entries.values().toArray(new DebugItem[]{});

        dialog = new AlertDialog.Builder(context)
                .setTitle("调试")
                .setItems(entries.keySet().toArray(new String[]{}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        items[which].execute();
                        DebugMenuDialog.this.dialog = null;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DebugMenuDialog.this.dialog = null;
                    }
                })
                .create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog.show();
    }
}
