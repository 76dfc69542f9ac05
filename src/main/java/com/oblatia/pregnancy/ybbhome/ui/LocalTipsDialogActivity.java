/*
 * Transparent activity that only shows a ConfirmDialog with a title and message from the intent,
 * and finishes when the dialog is dismissed. The answer goes back either as an EventBus
 * HashTextHolder carrying the caller's tag, with 1 for OK and 0 for cancel, or through a static
 * ResultCallback.
 */
package com.oblatia.pregnancy.ybbhome.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbtools.event.HashTextHolder;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 本地提示弹窗
 */
public class LocalTipsDialogActivity extends PregnancyHomeBaseActivity {

    private String content;
    private String tag;
    private ConfirmDialog dialog;
    private String title;

    @Override
    protected void initComponent() {
    }

    /**
     * The static callback is shared by all instances. The tag-based start() clears it, and it is
     * cleared once it has fired.
     */
    private static LocalTipsDialogActivity.ResultCallback callback;

    /**
     * Tag-based start: clears any callback left by an earlier callback-based start, so an old
     * listener is not called for this dialog.
     */
    public static void start(Context context, String content, String title, String tag) {
        Intent intent = buildIntent(context, content, title);
        intent.putExtra("tag", tag);
        LocalTipsDialogActivity.callback = null;
        context.startActivity(intent);
    }

    /**
     * Stores the callback statically because it cannot go in the intent; a second start before the
     * first dialog answers replaces it, and whichever dialog answers first receives it.
     */
    public static void start(Context context, String content, String title, ResultCallback callback) {
        Intent intent = buildIntent(context, content, title);
        LocalTipsDialogActivity.callback = callback;
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, String content, String title) {
        Intent intent = new Intent(context, LocalTipsDialogActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("dialog_title", title);
        // NEW_TASK lets callers pass a non-Activity context, such as an application or service
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getParentView().setBackgroundResource(android.R.color.transparent);
        readArguments(getIntent());

        titleBarCommon.setTitleBarType(-1);
        titleBarCommon.setTitleBarResource(-1);
        readArguments(getIntent());
        setupDialog();
        showDialog();
    }

    public void showDialog() {
        dialog.show();
    }

    private void readArguments(Intent arguments) {
        if (arguments != null) {
            if (arguments.hasExtra("tag")) {
                this.tag = arguments.getStringExtra("tag");
            }
            if (arguments.hasExtra("content")) {
                this.content = arguments.getStringExtra("content");
            }
            if (arguments.hasExtra("dialog_title")) {
                this.title = arguments.getStringExtra("dialog_title");
            }
        }
    }

    @Override public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Any requested transition is replaced with no animation.
        super.overridePendingTransition(0, 0);
    }

    private void setupDialog() {
        String title = this.title;
        String content = this.content;
        // A missing title or content becomes an empty string before it reaches ConfirmDialog.
        if (title == null) title = "";
        if (content == null) content = "";
        dialog = new ConfirmDialog(this, title, content);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override public void onOk() {
                if (!StringUtils.isEmpty(tag)) EventBus.getDefault().post(new HashTextHolder(tag, 1));
                // Reading and clearing the static callback before calling it makes it fire at most
                // once, even if the callback starts another dialog that sets a new one.
                ResultCallback cb = callback;
                callback = null;
                if (cb != null) cb.onResult(true);
            }

            @Override public void onCancle() {
                if (!StringUtils.isEmpty(tag)) EventBus.getDefault().post(new HashTextHolder(tag, 0));
                ResultCallback cb = callback;
                callback = null;
                if (cb != null) cb.onResult(false);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {
                // Dismissal closes the host activity, so no empty transparent screen stays behind.
                finish();
            }
        });
    }

    public static interface ResultCallback {
        void onResult(boolean confirm);
    }
}
