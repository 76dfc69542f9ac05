/*
 * Asks for the overlay permission that the audio floating window needs, in an activity that hosts
 * a three-button dialog. launch starts it only while the permission is missing, the user has not
 * chosen "don't ask again" and no such dialog is open. The "don't ask again" choice is a flag kept
 * in the "sp_audio" store. The "open" button leads to the system overlay settings, and on return
 * onActivityResult posts a FloatViewPermissionEvent if the permission is now granted.
 */
package com.oblatia.framework.ui.audio.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.event.FloatViewPermissionEvent;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.framework.ui.widgets.dialog.ThreeButtonDialog;
import com.oblatia.framework.util.RuntimeInfoHelper;

import de.greenrobot.event.EventBus;

/**
 * 音频弹窗授权
 */
public class MediaAlertFloatPermissionActivity extends VelmefenActivity {


    /**
     * Static, so it covers every instance in the process; unlike the stored warned flag, it does
     * not outlive the process.
     */
    private static boolean dialogShowing = false;

    public static void launch(Context supportActivity) {
        if (needShowOverlayPermission(supportActivity)) {
            Intent intent = new Intent(supportActivity,
                    MediaAlertFloatPermissionActivity.class);
            // The new-task flag lets launch be called with a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            supportActivity.startActivity(intent);
        }
    }
    /**
     * True only when all three hold: no overlay permission, no earlier "don't ask again", and no
     * dialog currently open.
     */
    public static boolean needShowOverlayPermission(Context mContext) {
        if (FloatPermissionChecker.hasPermission(mContext)) {
            return false;
        } else if (hasWarned() || dialogShowing) {
            return false;
        }
        return true;
    }

    private static final String PREFS_NAME = "sp_audio";
    private static final String KEY_WARNED = "has_warn_music_overlay_permission";

    private static boolean hasWarned() {
        // Reads false when the key has never been written.
        return RuntimeInfoHelper.getInstance().getStore(PREFS_NAME).getBoolean(KEY_WARNED, false);
    }

    static void markWarned() {
        RuntimeInfoHelper.getInstance().getStore(PREFS_NAME).putBoolean(KEY_WARNED, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);
        titleBarCommon.setTitleBarStyle(-1);
        // This is cleared in finish(), so launch calls made while this screen is open show
        // nothing.
        dialogShowing = true;
        final ThreeButtonDialog dialog = new ThreeButtonDialog(MediaAlertFloatPermissionActivity.this);
        dialog.setTitleText("音频悬浮窗需要开启悬浮窗权限，是否去开启悬浮窗权限？");
        // First button opens settings ($3), second only closes ($2), third closes and records the
        // warning ($1).
        dialog.setFirstButton("去打开", new MediaAlertFloatPermissionActivity$3(this, dialog))
                .setSecondButton("取消", new MediaAlertFloatPermissionActivity$2(this, dialog))
                .setThirdButton("取消且不再询问", new MediaAlertFloatPermissionActivity$1(this, dialog));
        // Back also closes the screen without recording the warning.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public void openSetting(){
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Request code 12 identifies the return from this settings screen in onActivityResult.
            startActivityForResult(intent, 12);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isOk = false;
        // Code 11 is checked on any version, but code 12 only when SDK_INT is above N (API 24);
        // otherwise isOk stays false and no event is posted. The activity finishes in every case.
        if (requestCode == 11) {
            isOk = FloatPermissionChecker.hasPermission(this);
        } else if (requestCode == 12) {
             if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                isOk = FloatPermissionChecker.hasPermission(this);
            }
        }
        if (isOk) {
            EventBus.getDefault().post(new FloatViewPermissionEvent(FloatViewPermissionEvent.State.PERMISSION_ALLOW));
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so launch may show the dialog again from now on; the zero
        // transition also suppresses the exit animation.
        dialogShowing = false;
        overridePendingTransition(0,0);
    }
}
