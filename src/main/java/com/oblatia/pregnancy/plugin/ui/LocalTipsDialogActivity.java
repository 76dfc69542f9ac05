/*
 * Shows a confirm dialog with a title and content, passed as extras, inside a transparent activity
 * that can be started from any Context. One start overload attaches a tag, which is posted as a
 * HashKeyEvent on EventBus when either button is pressed. The other overload stores a static
 * ResultListener that gets true or false once. Any dismissal of the dialog finishes the activity,
 * so the activity lives exactly as long as its dialog. The static callback is shared by all
 * instances, and each start overload overwrites it.
 */
package com.oblatia.pregnancy.plugin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.event.HashKeyEvent;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class LocalTipsDialogActivity extends PregnancyActivity {


    private ConfirmDialog dialog;
    private String content;
    private String dialogTitle;
    private String tag;
    /**
     * Static so it survives the trip through startActivity; it must be set before launch and is
     * read only from the button handlers.
     */
    private static ResultListener callback;

    public interface ResultListener {
        void onResult(boolean isOk);
    }


    public static void start(Context mContext, String content, String dialogTitle, String tag) {
        Intent intent = createIntent(mContext, content, dialogTitle);
        intent.putExtra("tag", tag);
        // Cleared so a listener left over from an earlier callback launch is not answered by this
        // tagged dialog.
        LocalTipsDialogActivity.callback = null;
        mContext.startActivity(intent);
    }


    public static void start(Context mContext, String content, String dialogTitle, ResultListener callback) {
        Intent intent = createIntent(mContext, content, dialogTitle);
        LocalTipsDialogActivity.callback = callback;
        mContext.startActivity(intent);
    }

    private static Intent createIntent(Context mContext, String content, String dialogTitle) {
        Intent intent = new Intent(mContext, LocalTipsDialogActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("dialog_title", dialogTitle);
        // NEW_TASK is required when mContext is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the background leaves only the dialog visible over the previous screen.
        getParentView().setBackgroundResource(android.R.color.transparent);
        parseIntent(getIntent());
        titleBarCommon.setCustomTitleBar(-1);
        titleBarCommon.setLeftButtonRes(-1);
        parseIntent(getIntent());
        setupDialog();
        showDialog();
    }

    @Override
    protected void checkConfigSwitch() {

    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Only fields whose extras are present are set; a callback launch carries no "tag", so tag
     * stays null and no event is posted.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("tag")) {
                tag = intent.getStringExtra("tag");
            }
            if (intent.hasExtra("content")) {
                content = intent.getStringExtra("content");
            }
            if (intent.hasExtra("dialog_title")) {
                dialogTitle = intent.getStringExtra("dialog_title");
            }

        }
    }


    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every requested animation pair is replaced by 0, 0, so the activity appears and finishes
        // with no transition.
        super.overridePendingTransition(0, 0);
    }

    private void setupDialog() {
        // Null title or content becomes "" so the dialog always gets non-null strings.
        dialog = new ConfirmDialog(this, dialogTitle == null ? "" : dialogTitle, content == null ? "" : content);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                // Both buttons post the same value 1, so event subscribers learn that the tagged
                // dialog was answered but not which button was pressed.
                if (!StringUtils.isBlank(tag)) {
                    EventBus.getDefault().post(new HashKeyEvent(tag, 1));
                }
                if (callback != null) {
                    // The listener is copied and the static field cleared before the call, so it
                    // fires at most once and a start made from inside onResult keeps its new
                    // callback.
                    ResultListener cb = callback;
                    callback = null;
                    cb.onResult(true);
                }
            }

            @Override
            public void onCancle() {
                if (!StringUtils.isBlank(tag)) {
                    EventBus.getDefault().post(new HashKeyEvent(tag, 1));
                }
                if (callback != null) {
                    ResultListener cb = callback;
                    callback = null;
                    cb.onResult(false);
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishing here also covers dismissals that are not button presses, so no empty
                // transparent activity is left behind.
                finish();
            }
        });
    }

}
