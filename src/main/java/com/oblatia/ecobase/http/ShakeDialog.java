package com.oblatia.ecobase.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.oblatia.framework.config.ConfigManager;

/**
 * The test builds' server switch, opened by a shake or a volume key: it lists the environments,
 * and the one picked becomes the app's environment and the shop's base URL.
 */
public class ShakeDialog {

    private final AlertDialog dialog;

    public ShakeDialog(final Context context, AddressShakeController controller) {
        final ConfigManager.Environment[] environments = ConfigManager.Environment.values();
        String[] names = new String[environments.length];
        for (int i = 0; i < environments.length; i++) {
            names[i] = environments[i].name();
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ConfigManager.getInstance(context).setEnvironment(context, environments[which]);
                        ApiConstants.init(context);
                        ApiConstants.init();
                    }
                })
                .create();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
