/*
 * Gates work behind write access to external storage. A caller passes a success callback and a
 * no-permission callback. The helper then does one of three things: it runs the success callback
 * at once, asks the system for the permission through the BabyBaseActivity, or shows a dialog that
 * cannot be dismissed and that offers the app's settings page. onRequestPermissionsResult and
 * onActivityResult take results forwarded by the host activity, and they either report the outcome
 * or re-run the check after the user returns from settings. All paths share one dialog reference,
 * so a new dialog replaces the old one.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.permission.PermissionListener;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;

public class LocationPermissionHelper {

    /**
     * Only storage write access is requested and checked.
     */
    private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code sent with the settings intent; onActivityResult acts only on results that carry
     * it.
     */
    private final int REQUEST_CODE = 1000;

    /**
     * The dialog this helper currently owns; showLocationDialog replaces it and dismissDialog
     * takes it off screen.
     */
    private Dialog dialog;
    /**
     * Runs callback right away when storage access is already held. Otherwise it asks through the
     * activity: a grant runs callback, and a denial shows the settings dialog, whose cancel button
     * runs noPermissionResultHelper.
     */
    public final void requestLocationPermission(@NonNull final BabyBaseActivity activity, @NonNull final Refreshable callback, @NonNull final Refreshable noPermissionResultHelper) {
        if (!this.hasStoragePermission()) {
            activity.requestPermissions(
                    activity,
                    this.permissions,
                    false, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            callback.refresh();
                        }

                        @Override
                        public void onDenied(@NonNull String permission) {
                            // The denied permission name is not used, so every denial leads to the
                            // same dialog.
                            showLocationDialog(activity, noPermissionResultHelper);
                        }
                    }
            );
        } else {
            callback.refresh();
        }

    }

    public boolean hasStoragePermission() {
        // Checks against the application context from AppContext, so the answer does not depend on
        // which activity calls.
        return PermissionUtil.hasPermissions(AppContext.getContext(), permissions);
    }

    /**
     * The outcome depends only on grantResults; requestCode and permissions are not read. Example:
     * {GRANTED, DENIED} sets denied and shows the dialog, while {GRANTED} runs callback.
     */
    public final void onRequestPermissionsResult(@NonNull BabyBaseActivity activity, int requestCode,
                                                 @NonNull String[] permissions, @NonNull int[] grantResults,
                                                 @NonNull Refreshable callback, @NonNull Refreshable noPermissionResultHelper) {
        // Any single denied result counts as a denial. An empty grantResults array means the
        // request was interrupted, so nothing is done.
        if (grantResults.length == 0) {
            return;
        }
        boolean denied = false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                denied = true;
            }
        }

        if (denied) {
            showLocationDialog(activity, noPermissionResultHelper);
        } else {
            callback.refresh();
        }
    }

    /**
     * Only REQUEST_CODE, the code used when settings are opened from the dialog, triggers a new
     * check. resultCode and data are ignored because the permission state itself is re-read, which
     * either runs callback or asks again.
     */
    public final void onActivityResult(@NonNull BabyBaseActivity activity, int requestCode, int resultCode, @Nullable Intent data, @NonNull Refreshable callback, @NonNull Refreshable noPermissionResultHelper) {
        switch (requestCode) {
            case REQUEST_CODE:
                requestLocationPermission(activity, callback, noPermissionResultHelper);
                break;
            default:
                break;
        }

    }

    private final void showLocationDialog(final Activity activity, Refreshable noPermissionResultHelper) {
        // Dismissing first keeps at most one dialog on screen when a denial arrives while an
        // earlier dialog is still shown.
        dismissDialog();
        this.dialog = (Dialog) new ConfirmDialog(activity,
                "申请存储权限",
                activity.getString(R.string.app_name) + "需要访问 \"存储权限\",否则会影响绝大部分功能使用, 请到 \"应用信息 -> 存储权限\" 中设置！");
        ((ConfirmDialog) this.dialog).setButtonOkText("去设置");
        ((ConfirmDialog) this.dialog).setButtonCancleText("暂不设置");
        ((ConfirmDialog) this.dialog).setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            public void onOk() {
                dismissDialog();
                Intent intent = new Intent();
                // Opens this app's details page in system settings. The return arrives through
                // onActivityResult with REQUEST_CODE.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // These flags keep the settings screen out of the task history and the recents
                // list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivityForResult(intent, REQUEST_CODE);
            }

            public void onCancle() {
                dismissDialog();
                if (noPermissionResultHelper != null) {
                    noPermissionResultHelper.refresh();
                }

            }
        });
        ((ConfirmDialog) this.dialog).setCancelable(false);
        ((ConfirmDialog) this.dialog).setCanceledOnTouchOutside(false);
        // With back-press and outside-touch closing turned off above, the user can leave the
        // dialog only through its two buttons.
        this.dialog.show();
    }

    public final void dismissDialog() {
        // Does nothing when no dialog was created or it is already hidden; the reference itself is
        // kept.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }
}
