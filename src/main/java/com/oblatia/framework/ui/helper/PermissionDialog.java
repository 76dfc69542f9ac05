/*
 * Shows one shared confirmation dialog about missing runtime permissions. On confirm it either
 * opens the app's system details screen or hands off to the activity's own permission request.
 * Each show path first closes any dialog held in the static currentDialog, then builds a
 * ConfirmDialog that touching outside can't cancel. Whichever button is pressed clears
 * currentDialog again, so at most one of these dialogs is tracked at a time. The public overloads
 * all end in showPermissionDialogWithTitleAndCallback, which fills in a title from
 * getPermissionHint and a default message, while skipFlag carries one bit from
 * requestPermissionsWithDialog's confirm button to the next takeSkipFlag call.
 */
package com.oblatia.framework.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog.ConfirmDialogListener;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class PermissionDialog {
    /**
     * Holds the dialog last shown by any method here, or null once a button was pressed or it was
     * dismissed; it is static, so one dialog is tracked for all activities.
     */
    private static ConfirmDialog currentDialog = null;
    /**
     * Defaults to true; only the confirm button of requestPermissionsWithDialog sets it false, and
     * takeSkipFlag reads it and puts it back to true.
     */
    private static boolean skipFlag = true;

    /**
     * 显示缺少权限的dialog，点击确定跳转设置页面
     *
     * @param activity
     */
    public static boolean showPermissionDialog(Activity activity, ArrayList<String> permissions) {
        // Returns true only when a dialog was actually shown;
        // showPermissionDialogWithTitleAndCallback decides when it is not.
        return showPermissionDialogWithCallback(activity, permissions, null);
    }

    /**
     * 显示缺少权限的dialog，点击确定跳转设置页面，并回调点击事件
     *
     * @param activity
     * @param callback
     */
    public static boolean showPermissionDialogWithCallback(Activity activity, ArrayList<String> permissions, final ConfirmDialogListener callback) {
        return showPermissionDialogWithTitleAndCallback(activity, null, null, permissions, callback);
    }

    /**
     * 显示缺少权限的dialog，点击确定跳转设置页面
     *
     * @param activity
     * @param title
     * @param msg
     */
    public static boolean showPermissionDialogWithTitle(Activity activity, String title, String msg, ArrayList<String> permissions) {
        return showPermissionDialogWithTitleAndCallback(activity, title, msg, permissions, null);
    }

    /**
     * 显示缺少权限的dialog，点击确定跳转设置页面，并回调点击事件
     *
     * @param activity
     * @param title
     * @param msg
     * @param callback
     */
    public static boolean showPermissionDialogWithTitleAndCallback(final Activity activity, String title, String msg, ArrayList<String> permissions, final ConfirmDialogListener callback) {
        // A null activity or a null or empty list shows nothing and returns false.
        if (activity != null && permissions != null && permissions.size() != 0) {
            // 仅有两个定位权限时只保留其中一个
            if (permissions.size() == 2 && permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) && permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // The caller's list is modified: for exactly the two location permissions, in
                // either order, the first element is dropped, so the title comes from the one left
                // and the single-permission message is used; with a third entry, e.g. FINE, COARSE
                // and CAMERA, all three stay.
                permissions.remove(0);
            }
            // A blank title is replaced by the hint for the first permission, which is still null
            // when getPermissionHint doesn't map that permission.
            if (StringUtils.isBlank(title))
                title = getPermissionHint(permissions.get(0));
            // The default text depends on the count after the location merge: one permission gets
            // the single-feature message and two or more get the enable-all message, while a
            // caller's own message gets the settings path appended instead.
            if (StringUtils.isBlank(msg)) {
                msg = "开启全部授权能更加精准地为您提供记录和内容推荐服务，请在“应用信息”-”权限“中开启";
                if (permissions.size() == 1)
                    msg = "方便您正常使用相关功能，请在“应用信息”-”权限“中开启";
            } else {
                msg = msg + "，请在“应用信息”-”权限“中开启";
            }
            // Closes any tracked dialog first; if that dismissal throws, currentDialog stays set,
            // the null check below fails and the method returns false without showing a new
            // dialog.
            dismissDialog();
            if (currentDialog == null) {
                currentDialog = new ConfirmDialog(activity, title, msg);
                currentDialog.setCanceledOnTouchOutside(false);
                currentDialog.setButtonOkText("");
                currentDialog.setButtonCancleText("");
                currentDialog.setOnClickListener(new ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        // Cleared before anything else so later calls don't treat this dialog as
                        // still tracked.
                        currentDialog = null;
                        // Opens the system app details screen for this package; the caller's onOk
                        // runs only after startActivity returns normally.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
                        activity.startActivity(intent);
                        if (callback != null)
                            callback.onOk();
                    }

                    @Override
                    public void onCancle() {
                        // Cancel only clears the tracked dialog and forwards to the caller; no
                        // settings screen is opened.
                        currentDialog = null;
                        if (callback != null)
                            callback.onCancle();
                    }
                });
                currentDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * 显示自定义设置权限弹窗
     *
     * @param activity
     * @param permissions
     * @param callback
     * @param title
     * @param msg
     * @param okText
     * @param cancelText
     */
    public static boolean showCustomPermissionDialog(final Activity activity, ArrayList<String> permissions, final ConfirmDialogListener callback, String title, String msg, String okText, String cancelText) {
        // Follows the same flow as showPermissionDialogWithTitleAndCallback, but title and message
        // are used exactly as given, with no location merge and no defaults; permissions is only
        // checked for being non-empty.
        if (activity != null && permissions != null && permissions.size() != 0) {
            dismissDialog();
            if (currentDialog == null) {
                currentDialog = new ConfirmDialog(activity, title, msg);
                currentDialog.setCanceledOnTouchOutside(false);
                // okText and cancelText replace the default labels only when they are non-empty.
                currentDialog.setButtonOkText(StringUtils.isEmpty(okText) ? "" : okText);
                currentDialog.setButtonCancleText(StringUtils.isEmpty(cancelText) ? "" : cancelText);
                currentDialog.setOnClickListener(new ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        // Confirm is handled as in the dialog above: clear the tracked dialog,
                        // open app details, then forward onOk.
                        currentDialog = null;
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
                        activity.startActivity(intent);
                        if (callback != null)
                            callback.onOk();
                    }

                    @Override
                    public void onCancle() {
                        currentDialog = null;
                        if (callback != null)
                            callback.onCancle();
                    }
                });
                currentDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the tracked dialog through ConfirmDialog.dismissDialogEx. An exception is printed and
     * swallowed, and currentDialog then keeps its old value, which each caller detects through its
     * own null check.
     */
    private static void dismissDialog() {
        try {
            if (currentDialog != null) {
                currentDialog.dismissDialogEx();
                currentDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one permission name to a title by exact string comparison; a name not in the chain
     * returns null. Any exception, such as the NullPointerException from a null argument or a
     * failure reading resources, is printed, and the value reached so far is returned.
     */
    public static String getPermissionHint(String permissions) {
        String strPer = null;
        try {
            if (permissions.equals(Manifest.permission.READ_CALENDAR)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.WRITE_CALENDAR)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.CAMERA)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.READ_CONTACTS)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.WRITE_CONTACTS)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.GET_ACCOUNTS)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.RECORD_AUDIO)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.READ_PHONE_STATE)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.CALL_PHONE)) {
                // The read and write call-log permissions share one text, so either yields the
                // same title.
                strPer = "手机拨打电话";
            } else if (permissions.equals(Manifest.permission.READ_CALL_LOG)) {
                strPer = "手机通话记录";
            } else if (permissions.equals(Manifest.permission.WRITE_CALL_LOG)) {
                strPer = "手机通话记录";
            } else if (permissions.equals("com.android.voicemail.permission.ADD_VOICEMAIL")) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.USE_SIP)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.BODY_SENSORS)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.SEND_SMS)) {
                strPer = "手机短信发送";
            } else if (permissions.equals(Manifest.permission.RECEIVE_SMS)) {
                strPer = "手机短信接收";
            } else if (permissions.equals(Manifest.permission.READ_SMS)) {
                strPer = "手机短信读取";
            } else if (permissions.equals(Manifest.permission.RECEIVE_WAP_PUSH)) {
                strPer = "手机广播接收";
            } else if (permissions.equals(Manifest.permission.RECEIVE_MMS)) {
                strPer = "手机彩信接收";
            } else if (permissions.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                strPer = "";
            } else if (permissions.equals(Manifest.permission.READ_PHONE_NUMBERS)) {
                strPer = "读取手机号码";
            }

            // The app_name string from resources is prefixed only when the mapped text is
            // non-empty; otherwise the text is returned unchanged.
            if (StringUtils.isNotEmpty(strPer))
                strPer = AppContext.getContext().getResources().getString(R.string.app_name) + "" + strPer + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strPer;
    }

    /**
     * 请求权限前先显示说明弹窗
     *
     * @param activity
     * @param title
     * @param msg
     * @param permissions
     * @param isCheckBefore
     * @param callback
     * @param listener
     */
    public static void requestPermissionsWithDialog(final VelmefenActivity activity, final String title, final String msg, final String[] permissions, final boolean isCheckBefore, final PermissionCallback callback, final ConfirmDialogListener listener) {
        // Puts an explanation dialog in front of activity.requestPermissionsWithOld. The dialog is
        // used only on API 23 and above, when the config switch is on and at least one permission
        // is missing. Every other case, including any exception here, calls
        // requestPermissionsWithOld straight away with the same arguments, while a null activity
        // does nothing and invokes no callback.
        if (activity == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The config switch defaults to true, so the dialog path runs unless the config
                // turns it off.
                if (DoorConfig.getStatus(AppContext.getContext(), "is_enable_new_permission_dialog", true)) {
                    if (permissions != null && permissions.length > 0) {
                        // Stops at the first permission the activity lacks: that one alone
                        // supplies the default title, the dialog is shown and the method returns
                        // without requesting anything. For example, with CAMERA and RECORD_AUDIO
                        // and only camera granted, the title is the RECORD_AUDIO hint.
                        for (String p : permissions) {
                            if (!activity.hasPermission(p)) {
                                dismissDialog();
                                if (currentDialog == null) {
                                    currentDialog = new ConfirmDialog(activity, StringUtils.isBlank(title) ? getPermissionHint(p) : title, StringUtils.isBlank(msg) ? "" : msg);
                                    currentDialog.setCanceledOnTouchOutside(false);
                                    currentDialog.setButtonOkText("");
                                    currentDialog.setButtonCancleText("");
                                    currentDialog.setOnClickListener(new ConfirmDialogListener() {
                                        @Override
                                        public void onOk() {
                                            currentDialog = null;
                                            // Marks that the request below follows the user's
                                            // confirm; the next takeSkipFlag returns false once,
                                            // then true again.
                                            skipFlag = false;
                                            // Confirm requests every permission in the array, not
                                            // just the missing one that triggered the dialog, and
                                            // passes the original title, msg, callback and
                                            // listener along.
                                            activity.requestPermissionsWithOld(title, msg, permissions, isCheckBefore, callback, listener);
                                        }

                                        @Override
                                        public void onCancle() {
                                            // Cancel reaches only the listener; the
                                            // PermissionCallback isn't called and no request is
                                            // made.
                                            currentDialog = null;
                                            if (listener != null)
                                                listener.onCancle();
                                        }
                                    });
                                    currentDialog.show();
                                }
                                // This return also happens when no dialog was created because the
                                // previous one failed to dismiss, so in that case nothing is
                                // requested.
                                return;
                            }
                        }
                    }
                    // Reached when the array is null or empty or every permission is already
                    // granted.
                    activity.requestPermissionsWithOld(title, msg, permissions, isCheckBefore, callback, listener);
                } else {
                    activity.requestPermissionsWithOld(title, msg, permissions, isCheckBefore, callback, listener);
                }
            } else {
                activity.requestPermissionsWithOld(title, msg, permissions, isCheckBefore, callback, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception above, such as from the config lookup or from building the dialog,
            // still lets the request go ahead.
            activity.requestPermissionsWithOld(title, msg, permissions, isCheckBefore, callback, listener);
        }
    }

    /**
     * 返回当前标记，并重置为 true
     *
     * @return
     */
    public static boolean takeSkipFlag() {
        // For example, after a confirmed explanation dialog the first call returns false and a
        // second call returns true.
        boolean ret = skipFlag;
        skipFlag = true;
        return ret;
    }

    /**
     * 进入应用详细设置页面
     *
     * @param activity
     */
    public static void openAppSettings(Activity activity, ConfirmDialogListener listener) {
        // Opens the app details screen without a dialog. listener.onOk runs only if startActivity
        // returns normally; a failure, such as a null activity or no activity to handle the
        // intent, is printed and the listener gets nothing.
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
            if (listener != null)
                listener.onOk();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
