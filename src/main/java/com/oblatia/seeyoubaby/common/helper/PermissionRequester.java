/*
 * Requests runtime permissions for one activity through RxPermissions and reports the outcome to
 * an optional PermissionCallback as onGranted or onDenied. When the remote switch read in the
 * constructor is on, requestPermission first shows an explanatory BabyDialog and requests only
 * after the user confirms; a denial the system will not prompt for again then goes straight to the
 * app's settings page. When the switch is off, the request is made at once, and a denial shows a
 * BabyPermissionDialog guide that leads to settings. Settings are opened with
 * startActivityForResult and the caller's request code, so the caller re-checks in its own
 * activity result. The class keeps one subscription and one guide dialog; every request path
 * except requestMediaPermissions disposes the previous subscription first, and cancel() releases
 * both.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
import com.oblatia.seeyoubaby.common.widget.BabyPermissionDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 权限请求
 */
public class PermissionRequester {
    /**
     * Hosts every dialog and starts the settings page for a result.
     */
    private Activity activity;
    /**
     * Built from the activity in the constructor; every request and every hasPermission check goes
     * through it.
     */
    private RxPermissions permissionClient;
    /**
     * Only the guide from showSettingsGuide is stored here. The explanatory BabyDialogs are shown
     * without being kept, so dismissDialog and cancel do not close them.
     */
    private Dialog dialog;
    /**
     * Subscription of the latest request; disposing it stops delivery of that request's result.
     */
    private Disposable disposable;
    /**
     * Filled once per process from CommonConfig.isSeeyouBaby(). Every "%1$s" title and settings tip
     * is formatted with this name.
     */
    private static final String appName;
    /**
     * Read once per instance from DoorConfig, with true as the default. It chooses between the
     * explain-then-request flow and the direct-request flow.
     */
    private boolean newPermissionDialogEnabled;

    static {
        appName = CommonConfig.isSeeyouBaby() ? "成长手账" : "花伴";
    }

    public PermissionRequester(Activity activity) {
        this.activity = activity;
        permissionClient = new RxPermissions(this.activity);
        newPermissionDialogEnabled = DoorConfig.getStatus(AppContext.getContext(), "is_enable_new_permission_dialog", true);
    }

    /**
     * 请求媒体(相机/录音/存储)权限，让用户知晓权限用途
     *
     * @param permissions    待申请权限
     * @param isSelectVideo  true - 视频，false - 图片
     * @param permissionCallback 授权结果回调
     */
    public void requestMediaPermissions(String[] permissions, boolean isSelectVideo, @Nullable PermissionCallback permissionCallback) {
        // All given permissions are requested as one combined result. The handler therefore runs
        // with a single Permission whose granted flag is true only when every permission was
        // granted.
        disposable = permissionClient.requestEachCombined(permissions).subscribe(result -> handleMediaPermissionResult(permissionCallback, permissions, isSelectVideo, result));
    }


    /**
     * Builds a title that names each requested permission still missing, then shows the media
     * explanation dialog. onDenied is reported right after the dialog is shown, without waiting
     * for a choice, and pressing cancel reports it a second time.
     */
    private void handleMediaPermissionResult(PermissionCallback permissionCallback, String[] permissions, boolean isSelectVideo, Permission result) throws Exception {
        if (result.granted) { // 允许权限
            notifyGranted(permissionCallback);
            return;
        }

        // 部分授权存在差异种类权限未授权
        boolean cameraPermissionGranted = hasPermission(Manifest.permission.CAMERA);
        boolean writeExternalStoragePermissionGranted = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean audioPermissionGranted = hasPermission(Manifest.permission.RECORD_AUDIO);

        // Example: for permissions {CAMERA, RECORD_AUDIO} with only audio granted, the loop
        // appends "相机/", giving "%1$s需访问相机/". A name repeated in the array is appended once per
        // occurrence.
        StringBuilder tipsBuilder = new StringBuilder("%1$s需访问");
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA) && !cameraPermissionGranted) {
                // 未允许相机权限
                tipsBuilder.append("相机/");
            }
            if (permission.equals(Manifest.permission.RECORD_AUDIO) && !audioPermissionGranted) {
                // 未允许录音权限
                tipsBuilder.append("录音/");
            }
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !writeExternalStoragePermissionGranted) {
                // 未允许存储读写权限
                tipsBuilder.append("存储/");
            }
        }

        // Drops the trailing slash, so "%1$s需访问相机/" becomes "%1$s需访问相机". When nothing was appended
        // there is no slash and the whole text is kept. String.format then puts appName in place
        // of %1$s.
        int index = (tipsBuilder.lastIndexOf("/") != -1) ? tipsBuilder.lastIndexOf("/") : tipsBuilder.length();
        String title = tipsBuilder.toString().substring(0, index);
        new BabyDialog.BabyDialogBuilder(activity).setTitle(String.format(title, appName))
                .setContent(activity.getString(isSelectVideo ? R.string.bbj_permission_dialog_media_picker_video : R.string.bbj_permission_dialog_media_picker_photo))
                .setCancelText(activity.getString(R.string.bbj_permission_dialog_button_negative))
                .setOkText(activity.getString(R.string.bbj_permission_dialog_button_positive))
                .setListener(new BabyDialog.BabyDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The return from settings arrives in the host activity with request code
                        // 0, not a caller-chosen code.
                        openAppSettings(0); // 去开启权限，进行系统回调
                    }

                    @Override
                    public void onCancel() {
                        notifyDenied(permissionCallback);
                    }
                })
                .build().setTitleTextSize(17.0F).setContentTextSize(14.0F).show();
        notifyDenied(permissionCallback);
    }

    /**
     * 请求权限，让用户知晓权限用途
     *
     * @param permissionCallback 授权结果回调
     * @param requestCode        请求码，用于到设置中开启权限的结果回调
     * @param permissionConfig   权限配置
     */
    public void requestPermission(@Nullable final PermissionCallback permissionCallback,
                                  final int requestCode,
                                  PermissionDialogConfig permissionConfig) {
        // A null config returns without calling the callback at all.
        if (permissionConfig == null) {
            return;
        }
        final Context context = AppContext.getContext();
        final String permission = permissionConfig.getPermission();
        // A camera request also covers storage write access, so both are checked. Every other
        // permission name, including both storage ones, goes through the single-permission branch.
        switch (permissionConfig.getPermission()) {
            case Manifest.permission.CAMERA:
                boolean granted1 = hasPermission(Manifest.permission.CAMERA);
                boolean granted2 = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Both granted means no dialog or request; the callback hears onGranted at once.
                if (granted1 && granted2) { // 授权
                    notifyGranted(permissionCallback);
                    break;
                }

                if (!newPermissionDialogEnabled) { // 未开启新权限弹窗时走老权限申请逻辑
                    disposeRequest();
                    // 以下处理只处理申请多权限的情况，存在部分授权的问题
                    disposable = permissionClient.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission result) throws Exception {
                                    if (result.granted) { // 允许权限
                                        notifyGranted(permissionCallback);
                                        return;
                                    }
                                    // 部分授权存在差异种类权限未授权
                                    boolean cameraPermissionGranted = hasPermission(Manifest.permission.CAMERA);
                                    boolean writeExternalStoragePermissionGranted = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    // The rationale text names whichever permission is still
                                    // missing. CAMERA is passed as the permission name in all
                                    // three cases, which makes the guide full screen unless the
                                    // notch check turns that off.
                                    if (!cameraPermissionGranted && !writeExternalStoragePermissionGranted) { // 两个权限都未授权
                                        showSettingsGuide(Manifest.permission.CAMERA, context.getString(permissionConfig.getCameraStorageRationale(), appName), requestCode, permissionCallback);
                                    } else if (cameraPermissionGranted) { // 允许相机权限，未允许存储读写权限
                                        showSettingsGuide(Manifest.permission.CAMERA, context.getString(permissionConfig.getStorageRationale(), appName), requestCode, permissionCallback);
                                    } else { // 允许存储读写权限，未允许相机权限
                                        showSettingsGuide(Manifest.permission.CAMERA, context.getString(permissionConfig.getCameraRationale(), appName), requestCode, permissionCallback);
                                    }
                                }
                            });
                    return;
                }

                // At least one permission is missing at this point. The final else therefore means
                // camera is granted and storage is missing.
                if (!granted1 && !granted2) {
                    // 申请相机 和 存储读写权限
                    showPermissionDialog(R.string.bbj_permission_dialog_title_cameraStorage, permissionConfig.getCameraStorageMessage(), new BabyDialog.BabyDialogListener() {
                        @Override
                        public void onConfirm() {
                            String content = context.getString(permissionConfig.getCameraStorageRationale(), appName);
                            // Only the missing permissions are passed, so the system prompt asks
                            // just for what is still needed.
                            requestPermissionsInternal(true, permissionCallback, requestCode, content,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }

                        @Override
                        public void onCancel() {
                            notifyDenied(permissionCallback);
                        }
                    });
                } else if (granted2) {
                    // 拥有存储读写权限，申请相机权限
                    showPermissionDialog(R.string.bbj_permission_dialog_title_camera, permissionConfig.getCameraMessage(), new BabyDialog.BabyDialogListener() {
                        @Override
                        public void onConfirm() {
                            String content = context.getString(permissionConfig.getCameraRationale(), appName);
                            requestPermissionsInternal(true, permissionCallback, requestCode, content, new String[]{Manifest.permission.CAMERA});
                        }

                        @Override
                        public void onCancel() {
                            notifyDenied(permissionCallback);
                        }
                    });
                } else {
                    // 拥有相机权限，申请存储读写权限
                    showPermissionDialog(R.string.bbj_permission_dialog_title_storage, permissionConfig.getStorageMessage(), new BabyDialog.BabyDialogListener() {
                        @Override
                        public void onConfirm() {
                            String content = context.getString(permissionConfig.getStorageRationale(), appName);
                            requestPermissionsInternal(true, permissionCallback, requestCode, content, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }

                        @Override
                        public void onCancel() {
                            notifyDenied(permissionCallback);
                        }
                    });
                }
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            default:
                if (hasPermission(permission)) { // 授权
                    notifyGranted(permissionCallback);
                } else {
                    // Old flow: the request is made at once through requestPermissions, which
                    // shows the settings guide on any denial.
                    if (!newPermissionDialogEnabled) {
                        requestPermissions(permissionCallback, requestCode, context.getString(permissionConfig.getRationale(), appName), new String[]{permission});
                        break;
                    }
                    // New flow: the user is told why first. The system prompt appears only after
                    // confirm; cancel reports onDenied without any request being made.
                    showPermissionDialog(permissionConfig.getTitle(), permissionConfig.getMessage(), new BabyDialog.BabyDialogListener() {
                        @Override
                        public void onConfirm() {
                            String content = context.getString(permissionConfig.getRationale(), appName);
                            requestPermissionsInternal(true, permissionCallback, requestCode, content, new String[]{permission});
                        }

                        @Override
                        public void onCancel() {
                            notifyDenied(permissionCallback);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Denied with shouldShowRequestPermissionRationale false means the system will not prompt
     * again, for example after "don't ask again", so settings are the only route left. A plain
     * denial is reported as onDenied. As elsewhere, any earlier subscription is disposed first.
     */
    private void requestPermissionsInternal(final boolean withRationale,
                                            @Nullable final PermissionCallback permissionCallback,
                                            final int requestCode,
                                            final String rationale,
                                            String... permission) {
        disposeRequest();
        disposable = permissionClient.requestEachCombined(permission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission result) throws Exception {
                if (result.granted) { // 授权
                    notifyGranted(permissionCallback);
                } else if (!result.shouldShowRequestPermissionRationale) { // 拒绝且不再询问
                    if (newPermissionDialogEnabled) { // 新权限弹窗下直接去系统设置页开启
                        // No onDenied is sent on this path. The caller learns the outcome from its
                        // activity result with requestCode.
                        openAppSettings(requestCode);
                    } else {
                        // 需要用户到设置中打开权限
                        showSettingsGuide(result.name, rationale, requestCode, permissionCallback);
                    }
                } else { // 拒绝但不提示设置，根据处理结果回调
                    notifyDenied(permissionCallback);
                }
            }
        });
    }

    private void notifyDenied(@Nullable PermissionCallback permissionCallback) {
        if (permissionCallback != null) {
            permissionCallback.onDenied();
        }
    }

    /**
     * title is a string resource formatted with appName as %1$s; content is used without
     * arguments. Both button labels are the shared permission-dialog strings.
     */
    private void showPermissionDialog(int title, int content, BabyDialog.BabyDialogListener listener) {
        new BabyDialog.BabyDialogBuilder(activity).setTitle(activity.getString(title, appName))
                .setContent(activity.getString(content))
                .setCancelText(activity.getString(R.string.bbj_permission_dialog_button_negative))
                .setOkText(activity.getString(R.string.bbj_permission_dialog_button_positive))
                .setListener(listener)
                .build().setTitleTextSize(17.0F).setContentTextSize(14.0F).show();
    }

    private void notifyGranted(@Nullable PermissionCallback permissionCallback) {
        if (permissionCallback != null) {
            permissionCallback.onGranted();
        }
    }

    /**
     * 请求权限，被拒绝时不引导到设置
     *
     * @param permissionCallback 授权结果回调
     * @param requestCode        请求码，用于到设置中开启权限的结果回调
     * @param rationale          请求权限说明
     * @param permission         申请权限
     */
    public void requestPermissionsWithoutRationale(@Nullable PermissionCallback permissionCallback,
                                                   int requestCode,
                                                   String rationale,
                                                   String... permission) {
        requestPermissionsFlagged(false, permissionCallback, requestCode, rationale, permission);
    }

    /**
     * 请求权限，被拒绝时显示说明
     *
     * @param permissionCallback 授权结果回调
     * @param requestCode        请求码，用于到设置中开启权限的结果回调
     * @param rationale          请求权限说明
     * @param permission         申请权限
     */
    public void requestPermissions(@Nullable PermissionCallback permissionCallback,
                                   int requestCode,
                                   String rationale,
                                   String... permission) {
        requestPermissionsFlagged(true, permissionCallback, requestCode, rationale, permission);
    }

    /**
     * 请求权限
     *
     * @param permissionCallback 授权结果回调
     * @param withRationale      被拒绝时是否显示说明
     * @param requestCode        请求码，用于到设置中开启权限的结果回调
     * @param rationale          请求权限说明
     * @param permission         申请权限
     */
    private void requestPermissionsFlagged(final boolean withRationale,
                                           @Nullable final PermissionCallback permissionCallback,
                                           final int requestCode,
                                           final String rationale,
                                           String... permission) {
        // Disposing first means that once a new request starts, the result of an earlier pending
        // request is never delivered.
        disposeRequest();
        disposable = permissionClient.requestEachCombined(permission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission result) throws Exception {
                if (result.granted) { // 允许权限
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }
                } else if (withRationale && result.shouldShowRequestPermissionRationale) { // 拒绝访问时显示说明
                    // 需要用户到设置中打开权限
                    showSettingsGuide(result.name, rationale, requestCode, permissionCallback);
                } else if (withRationale) {
                    // With withRationale set, both denied cases show the guide, whether or not the
                    // system would prompt again. Only withRationale false reports onDenied
                    // directly.
                    showSettingsGuide(result.name, rationale, requestCode, permissionCallback);
                } else { // 拒绝但不提示设置，根据处理结果回调
                    if (permissionCallback != null) {
                        permissionCallback.onDenied();
                    }
                }
            }
        });
    }

    /**
     * 停止监听
     */
    private void disposeRequest() {
        // Does nothing when no request was made or the last one was already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Dismisses any earlier guide, so only one is shown at a time. Full screen is chosen when the
     * name contains a storage or camera permission; any other name gives a regular dialog.
     */
    private void showSettingsGuide(String permission, String content, int requestCode, @Nullable PermissionCallback permissionCallback) {
        dismissDialog();
        boolean fullScreen = permission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permission.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                || permission.contains(Manifest.permission.CAMERA);
        int sdk = Build.VERSION.SDK_INT;
        // On API 26 and 27 full screen is turned off when CommonUtil2.hasNotchOnOreo says so
        // for this activity.
        if (fullScreen && (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) && CommonUtil2.hasNotchOnOreo(activity)) {
            // Android 8.0 / 8.1 上满足条件时不使用全屏
            fullScreen = false;
        }

        // Only OK leads to settings and reports nothing itself, leaving the outcome to the
        // activity result. Close and cancel both report onDenied.
        dialog = new BabyPermissionDialog.Builder(activity).setContent(content)
                .setFullScreen(fullScreen)
                .setCallback(new BabyPermissionDialog.Callback2() {
                    @Override
                    public void onOkClick() {
                        openAppSettings(requestCode);
                    }

                    @Override
                    public void onCloseClick() {
                        notifyDenied(permissionCallback);
                    }

                    @Override
                    public void onCancel() {
                        notifyDenied(permissionCallback);
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Dismisses the guide first so it is not left behind the settings page. requestCode comes back
     * in the host activity's onActivityResult.
     */
    private void openAppSettings(int requestCode) {
        dismissDialog();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 停止工作
     */
    public void cancel() {
        // Disposing first means no result reaches the callback after this call, even if a system
        // prompt is still open.
        disposeRequest();
        dismissDialog();
    }

    /**
     * 判断是否拥有权限
     *
     * @param permission 权限
     * @return 是否已授权
     */
    public boolean hasPermission(String permission) {
        // Reads the current grant state without prompting the user.
        return permissionClient.isGranted(permission);
    }
}
