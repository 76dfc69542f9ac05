/*
 * Shows a confirm dialog whose texts and optional url arrive as intent extras written by launch.
 * OK dismisses the dialog, opens the url in WebViewActivity when one was given, and finishes.
 * Cancel and back both just finish, so the activity lives only as long as its dialog.
 */
package com.oblatia.framework.ui.audio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * 音频结束弹窗
 */
public class MediaEndAlertActivity extends VelmefenActivity {

    private static final String TITLE_KEY="title";
    private static final String SUBTITLE_KEY="subtitle";
    private static final String CANCEL_TEXT_KEY="cancelText";
    private static final String OK_TEXT_KEY="okText";
    private static final String OK_OPEN_URL_KEY="okOpenUrl";
    public static void launch(Context c,String title,String subtitle,String cancelText,String okText,String okOpenUrl){
        Intent intent = new Intent(c,MediaEndAlertActivity.class);
        intent.putExtra(TITLE_KEY,title);
        intent.putExtra(SUBTITLE_KEY,subtitle);
        intent.putExtra(CANCEL_TEXT_KEY,cancelText);
        intent.putExtra(OK_TEXT_KEY,okText);
        intent.putExtra(OK_OPEN_URL_KEY,okOpenUrl);
        // Needed because launch may be given a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);
        Bundle extra = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity ends at once. A single missing
        // key reads as null and is passed to the dialog unchanged.
        if(extra==null){
            finish();
            return;
        }
        final String title = extra.getString(TITLE_KEY);
        String subtitle = extra.getString(SUBTITLE_KEY);
        String cancelText = extra.getString(CANCEL_TEXT_KEY);
        String okText = extra.getString(OK_TEXT_KEY);
        final String okOpenUrl = extra.getString(OK_OPEN_URL_KEY);
        // The zero transition above and in finish makes the screen open and close without
        // animation.
        titleBarCommon.setTitleBarStyle(-1);
        final ConfirmDialog dialog = new ConfirmDialog(this,title,subtitle);
        // Touching outside does not close the dialog; cancelling it with back closes this activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish();
            }
        });
        dialog.setButtonOkText(okText);
        dialog.setButtonCancleText(cancelText);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                dialog.dismiss();
                // TextUtils.isEmpty covers both null and "", so OK with no url only closes the
                // dialog.
                if(!TextUtils.isEmpty(okOpenUrl)){
                    openUrl(okOpenUrl);
                }
                // finish runs after openUrl has started the web view screen, so only the alert
                // closes.
                finish();
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    public void openUrl(String okOpenUrl) {
       WebViewActivity.enterActivity(this, WebViewParams.newBuilder().withUrl(okOpenUrl).build());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
