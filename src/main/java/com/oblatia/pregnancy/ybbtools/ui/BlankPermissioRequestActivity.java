package com.oblatia.pregnancy.ybbtools.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * A screen with nothing of its own to show: it asks for the microphone and the storage that a web page's
 * recording needs (controller/SpecialAudioController), hands the answer to the caller's callback and closes.
 */
public class BlankPermissioRequestActivity extends VelmefenActivity {

    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The caller's callback; an activity's extras cannot carry it. */
    private static PermissionResultCallback pendingCallback;

    public interface PermissionResultCallback {
        void onResult(boolean success);
    }

    /** The caller may be no activity, so the screen starts in a new task. */
    public static void enterActivity(PermissionResultCallback callback) {
        pendingCallback = callback;
        Context context = FrameworkApplication.getContext();
        Intent intent = new Intent(context, BlankPermissioRequestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        titleBarCommon.setTitleBarStyle(-1);
        final PermissionResultCallback callback = pendingCallback;
        pendingCallback = null;
        PermissionManager.getInstance().requestPermissions(this, PERMISSIONS, new PermissionCallback() {
            @Override
            public void onGranted() {
                answer(callback, true);
            }

            @Override
            public void onDenied(String permission) {
                answer(callback, false);
            }
        });
    }

    private void answer(PermissionResultCallback callback, boolean success) {
        if (callback != null) {
            callback.onResult(success);
        }
        finish();
    }
}
