/*
 * Contract for a tool's pop-up prompt. An implementer shows a confirm dialog around a money count
 * and reports the user's choice through the ConfirmDialog listener. It can also show a hint or
 * close the dialog, and it supplies the title and content text.
 */
package com.oblatia.pregnancy.ybbtools.outside;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * 工具弹出提示接口
 */

public interface ToolDialogHandler {
    public abstract void showDialog(Activity activity, long moneyCount, ConfirmDialog.ConfirmDialogListener listener);

    public abstract void showHint(Context context);

    public abstract void dismissDialog(Context context);

    public abstract String getContent();

    public abstract String getTitle();
}
