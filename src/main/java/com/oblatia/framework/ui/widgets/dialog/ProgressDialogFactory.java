/*
 * Static factory that builds LoadingProgressDialog instances, resolving a string resource to the
 * message when given an id; each create call returns a new dialog that is not yet shown.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.oblatia.framework.ui.R;

public class ProgressDialogFactory {

    private ProgressDialogFactory() {
    }

    public static ProgressDialog create(Activity context) {
        return new LoadingProgressDialog(context);
    }

    public static ProgressDialog createDefault(Activity context) {
        // Uses the module's default tips string as the message.
        return create(context, R.string.progress_dialog_default_tips);
    }

    public static ProgressDialog create(Activity context, int messageResId) {
        return create(context, context.getString(messageResId));
    }

    public static ProgressDialog create(Activity context, String message) {
        return new LoadingProgressDialog(context, message);

    }

    /**
     * An imageResId of 0 keeps the layout's own loading image.
     */
    public static ProgressDialog create(Activity context, String message, int imageResId) {
        return new LoadingProgressDialog(context, message, imageResId);

    }
}
