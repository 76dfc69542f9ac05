package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.framework.ui.widgets.dialog.ThreeButtonDialog;
import com.oblatia.pregnancy.ybbhome.R;

/**
 * Asks for the permission to draw over other apps that a floating layer needs (the music ball of
 * service/MusicFloatingLayerService): the caller's question over "去打开", which opens the system's
 * overlay setting, and "取消"; the caller's callback hears the choice (onConfirm, onCancel), or
 * onClose when the prompt is closed with back.
 */
public class AlertFloatPermissionActivity extends VelmefenActivity {

    private static final String EXTRA_MESSAGE = "message";

    /** The launching caller's callback; an activity's extras cannot carry it. */
    private static PermissionCallback pendingCallback;

    private PermissionCallback callback;

    public interface PermissionCallback {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    /** The context may be a service, so the prompt starts in a new task. */
    public static void launch(Context context, String message, PermissionCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, AlertFloatPermissionActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        titleBarCommon.setTitleBarStyle(-1);
        callback = pendingCallback;
        pendingCallback = null;
        final ThreeButtonDialog dialog = new ThreeButtonDialog(this);
        dialog.setTitleText(getIntent().getStringExtra(EXTRA_MESSAGE));
        dialog.setFirstButton("去打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                FloatPermissionChecker.openPermissionSettings(AlertFloatPermissionActivity.this);
                finish();
            }
        }).setSecondButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                finish();
            }
        });
        dialog.findViewById(R.id.bt_three).setVisibility(View.GONE);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                if (callback != null) {
                    callback.onClose();
                }
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
