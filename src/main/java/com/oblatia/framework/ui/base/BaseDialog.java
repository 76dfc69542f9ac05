package com.oblatia.framework.ui.base;

import android.content.Context;

/**
 * The framework's dialog base under the package the app's dialogs import; it is the same dialog
 * as com.oblatia.framework.base.BaseDialog.
 */
public class BaseDialog extends com.oblatia.framework.base.BaseDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
