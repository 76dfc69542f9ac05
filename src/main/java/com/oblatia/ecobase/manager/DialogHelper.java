package com.oblatia.ecobase.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * The shop's dialogs. The star comment dialog asks the user to rate the app and, on OK, opens
 * the app's page in the app market.
 */
public class DialogHelper {

    public void showStarCommentDialog(final Context context, String title) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog((Activity) context, title, null);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }
}
