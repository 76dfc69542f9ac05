/*
 * Shows the sign-in success alert. show finds the Activity behind the context, formats the earned
 * coins from the params into the message, shows the dialog through showWithoutCancel, and then
 * calls the shown listener. setParams and setShownListener must be called before show for their
 * values to be used.
 */
package com.oblatia.ecobase.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.widget.PsAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a done sign-in: the shop's alert dialog with the coins it earned ("earn_counts"), then its shown
 * listener.
 */
public class SignSuccessDialogManager {

    public interface ShownListener {
        void onShown();
    }

    private final Context context;
    private Map<String, String> params = new HashMap<>();
    private ShownListener shownListener;

    public SignSuccessDialogManager(Context context) {
        this.context = context;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setShownListener(ShownListener listener) {
        shownListener = listener;
    }

    /** Shows over the activity of its context (a dialog's context wraps it). */
    public void show() {
        Context page = context;
        // Activity is itself a ContextWrapper, so the loop stops at the first Activity. It also
        // stops at a base context that is not a wrapper, which then fails the check below.
        while (!(page instanceof Activity) && page instanceof ContextWrapper) {
            page = ((ContextWrapper) page).getBaseContext();
        }
        if (!(page instanceof Activity) || ((Activity) page).isFinishing()) {
            return;
        }
        String coins = page.getString(R.string.sign_success_coins, params.get("earn_counts"));
        PsAlertDialog dialog = new PsAlertDialog((Activity) page, page.getString(R.string.sign_success_title), coins);
        dialog.showWithoutCancel();
        // The listener is told only when the dialog reports itself showing right after the call.
        if (dialog.isShowing() && shownListener != null) {
            shownListener.onShown();
        }
    }
}
