package com.oblatia.ecomain.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecomain.R;

/**
 * The notice shown on entering a third-party mall's home (TpMallFragment): the mall's rebate text
 * (type 1 Pinduoduo, 2 JD, 3 Vipshop). It closes when its page is left.
 */
public class TpMallDialog extends Dialog {

    private final Activity activity;

    public TpMallDialog(Activity activity, int type, String fold) {
        super(activity);
        this.activity = activity;
        TextView text = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.dp_value_20);
        text.setPadding(padding, padding, padding, padding);
        text.setText(UrlUtils.formatText(fold));
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }

    /** Called as the mall page loads a page: closes the notice when its page is closing. */
    public void checkDesktop() {
        if (isShowing() && activity.isFinishing()) {
            dismiss();
        }
    }
}
