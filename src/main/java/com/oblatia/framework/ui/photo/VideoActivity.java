/*
 * Lets the user either record a video or pick a video file, then reports the outcome to a listener
 * kept in a static field. enterActivity stores the listener and launches the activity, and
 * onCreate at once shows a two-row choice dialog. Each choice first checks its runtime permission,
 * then hands off to the camera or to a content chooser and hides the dialog; a denial ends the
 * flow as a cancel. onActivityResult wraps the returned Uri in MediaItem objects for onSelect and
 * then finishes. The notifyCancelOnDismiss flag decides whether closing the dialog counts as a
 * cancel.
 */
package com.oblatia.framework.ui.photo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.FilePathUtils;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频采集 拍摄或者从文件中选择
 */
public class VideoActivity extends VelmefenActivity {

    /**
     * The same constants label the dialog rows and are matched in onItemSelected, so each row's
     * behavior depends on its text rather than its position.
     */
    private static final String RECORD_VIDEO_LABEL = "拍摄视频";
    private static final String PICK_FILE_LABEL = "选择文件";

    /**
     * These codes tell the camera result apart from the chooser result in onActivityResult; any
     * other code reports nothing but still finishes the activity.
     */
    private static final int REQUEST_CODE_CAPTURE = 10231;
    private static final int REQUEST_CODE_PICK = 10234;
    /**
     * The field is static so enterActivity can hand the listener over before an instance exists;
     * every use checks it for null because onDestroy clears it.
     */
    private static PhotoSelectListener callback;

    /**
     * When true, a dialog dismissal reports onCancle. It is cleared before the camera or chooser
     * takes over, and in the cancel listener, so that neither of those cases counts as a
     * dismissal-cancel.
     */
    private boolean notifyCancelOnDismiss = true;

    /**
     * The listener must be stored before the launch so it is in place when onCreate runs; starting
     * from the application context, which is not an activity, requires a new-task launch.
     */
    public static void enterActivity(PhotoSelectListener callback) {
        VideoActivity.callback = callback;

        MiscUtils.startActivityInNewTask(AppContext.getContext(), VideoActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onActivityPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bUseCustomAnimation = true;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            // Swaps the default opening transition for the empty animation; finish does the same
            // when the activity closes.
            overridePendingTransition(R.anim.activity_animation_none,
                    R.anim.activity_animation_none);
        }
        setContentView(R.layout.layout_video_new);
        StatusBarManager.getInstance().applyStatusBarColor(
                this,
                SkinManager.getInstance().getColor(R.color.white_an),
                SkinManager.getInstance().getColor(R.color.black_status_bar)
        );
        titleBarCommon.setTitleBarVisibility(-1);

        // Shown at once, so opening the activity goes straight to the record-or-pick choice.
        showSourceDialog();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_animation_none,
                R.anim.activity_animation_none);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference, so the listener is not kept alive past this activity and no
        // later callback reaches it.
        callback = null;
    }

    /**
     * Builds a list dialog with the record and pick rows and wires three listeners: selection runs
     * the chosen flow, cancel reports onCancle and finishes, and dismiss reports onCancle only
     * while the flag is true.
     */
    private void showSourceDialog() {
        List<DialogItem> items = new ArrayList<DialogItem>();
        DialogItem addItem = new DialogItem();
        addItem.text = RECORD_VIDEO_LABEL;
        items.add(addItem);

        DialogItem pickFileItem = new DialogItem();
        pickFileItem.text = PICK_FILE_LABEL;
        items.add(pickFileItem);

        final ListPickerDialog dialog = new ListPickerDialog(this, items);
        dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, String label) {
                if (label.equals(RECORD_VIDEO_LABEL)) {
                    captureVideoWithPermission(dialog);
                } else if (label.equals(PICK_FILE_LABEL)) {
                    pickVideoFile(dialog);
                } else {
                    // Any other label is handled as a cancel: with the flag set, the dismiss fires
                    // the dismiss listener's onCancle, and then the activity finishes.
                    notifyCancelOnDismiss = true;
                    dialog.dismiss();
                    finish();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                // The flag is cleared first because Android also dismisses a cancelled dialog, and
                // the dismiss listener would otherwise report a second onCancle.
                notifyCancelOnDismiss = false;
                if (callback != null) {
                    callback.onCancle();
                }
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dlgInt) {
                // The flag screens out dismissals that follow a handoff or a cancel, and the null
                // check covers a listener already cleared by onDestroy.
                if (notifyCancelOnDismiss && callback != null) {
                    callback.onCancle();
                }
            }
        });

        dialog.show();
    }

    /**
     * Asks for storage permission if it is missing, then opens a chooser for openable video
     * content. On success the flag is cleared and the dialog is hidden rather than dismissed, and
     * the pick comes back through onActivityResult under REQUEST_CODE_PICK. A denial, or either
     * answer to the confirm dialog, dismisses the dialog with the flag set and finishes, which
     * reports onCancle.
     */
    private void pickVideoFile(final ListPickerDialog dialog) {
        try {
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions("小橙请求使用手机存储权限", "用来上传视频", new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("video/*");
                        startActivityForResult(
                                Intent.createChooser(intent, "File Chooser"),
                                REQUEST_CODE_PICK);
                        notifyCancelOnDismiss = false;
                        if (dialog != null) {
                            dialog.hideDialog();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        notifyCancelOnDismiss = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                }, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        notifyCancelOnDismiss = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void onCancle() {
                        notifyCancelOnDismiss = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("video/*");
                startActivityForResult(
                        Intent.createChooser(intent, "File Chooser"),
                        REQUEST_CODE_PICK);
                notifyCancelOnDismiss = false;
                if (dialog != null) {
                    dialog.hideDialog();
                }
            }

        } catch (Exception e) {
            // Any failure while requesting permission or launching is reported as onCancle; the
            // toast with the exception message appears only in debug mode.
            e.printStackTrace();
            if (callback != null) {
                callback.onCancle();
            }
            if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode()) {
                ToastUtils.showToast(AppContext.getContext(),
                        "拍摄失败：" + e.getMessage());
            }
        }
    }

    /**
     * Has the same shape as pickVideoFile, but for the CAMERA permission and the video recorder; a
     * failure here also dismisses the dialog and finishes.
     */
    private void captureVideoWithPermission(final ListPickerDialog dialog) {
        try {
            if (!hasPermission(Manifest.permission.CAMERA)) {
                requestPermissions("小橙请求使用相机权限", "用来上传视频", new String[]{
                        Manifest.permission.CAMERA
                }, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startVideoCapture();
                        notifyCancelOnDismiss = false;
                        if (dialog != null) {
                            dialog.hideDialog();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        notifyCancelOnDismiss = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                }, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        notifyCancelOnDismiss = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void onCancle() {
                        notifyCancelOnDismiss = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });

            } else {
                // Permission is already held, so recording starts straight away; the flag is then
                // cleared and the dialog hidden so the handoff is not taken as a cancel.
                LogUtil.log("VelmefenActivity", "有摄像头权限");
                startVideoCapture();
                notifyCancelOnDismiss = false;
                if (dialog != null) {
                    dialog.hideDialog();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // The flag is cleared before the dismiss so the explicit onCancle below is the only
            // cancel report. For example, if no app can record, startActivityForResult throws and
            // control ends here.
            notifyCancelOnDismiss = false;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onCancle();
            }
            finish();
            if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode()) {
                ToastUtils.showToast(AppContext.getContext(),
                        "拍摄失败：" + e.getMessage());
            }
        }
    }

    /**
     * No EXTRA_OUTPUT is set, so the recording app chooses where to store the video and returns
     * its Uri in the result Intent.
     */
    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every outcome goes to onSelect, never onCancle: RESULT_OK yields a one-item list and any
        // other result an empty list.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_CODE_CAPTURE) {
                if (callback != null) {
                    List<MediaItem> list = new ArrayList<MediaItem>();
                    if (resultCode == RESULT_OK) {
                        // data can be null even with RESULT_OK; in that case the item is still
                        // added, with a null Uri.
                        Uri videoUri = data != null && (resultCode == RESULT_OK) ? data
                                .getData() : null;
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setUri(videoUri);
                        list.add(mediaItem);
                        if (callback != null) {
                            callback.onSelect(list);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSelect(list);
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_PICK) {
                // 选择文件
                if (callback != null) {
                    List<MediaItem> list = new ArrayList<MediaItem>();
                    if (resultCode == RESULT_OK) {
                        Uri videoUri = data != null && (resultCode == RESULT_OK) ? data
                                .getData() : null;
                        // Resolves the returned content Uri to a file path; when no path comes
                        // back, the list stays empty and the listener receives an empty selection.
                        String path = FilePathUtils
                                .getPath(AppContext.getContext(), videoUri);
                        if (!StringUtils.isEmpty(path)) {
                            videoUri = Uri.fromFile(new File(path));
                            MediaItem mediaItem = new MediaItem();
                            mediaItem.setUri(videoUri);
                            list.add(mediaItem);
                        }
                        if (callback != null) {
                            callback.onSelect(list);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSelect(list);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception from path resolution or from the listener is still answered with an
            // empty list.
            e.printStackTrace();
            if (callback != null) {
                callback.onSelect(new ArrayList<MediaItem>());
            }
        } finally {
            // Runs after every result, including unknown request codes, so each result closes the
            // activity.
            finish();
        }
    }


}
