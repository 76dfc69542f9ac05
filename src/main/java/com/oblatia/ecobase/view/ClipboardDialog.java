/*
 * Builds and shows an AlertDialog with the copied text, a search button and a cancel button. The
 * dialog is kept in a field so that isShowing and dismiss can act on it later.
 */
package com.oblatia.ecobase.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.utils.ClipboardUtils;
import com.oblatia.ecobase.utils.UriParamBuilder;

/**
 * Offers to search the shop for the text just copied: "search" opens the search results for it and
 * empties the clipboard, so the offer isn't made again for the same text.
 */
public class ClipboardDialog {

    private final Activity activity;
    private AlertDialog dialog;

    public ClipboardDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showClipboard(final Context context, final String text, ClipboardDialog self) {
        // Nothing is shown when there is no activity or it is finishing, since the dialog needs a
        // live activity window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Each call builds a new dialog and replaces the field, so isShowing and dismiss reach
        // only the latest one.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.eco_clipboard_title)
                .setMessage(text)
                .setPositiveButton(R.string.eco_clipboard_search, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The clipboard is emptied before routing. The keyword goes in as the
                        // route's params value, built by UriParamBuilder.
                        ClipboardUtils.copyText(context, "");
                        UrlRouter.open(activity, "oblatia:///sale/searchResults?params=" + UriParamBuilder.build("keyword", text));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
