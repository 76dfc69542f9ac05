package com.oblatia.ecobase.view.signdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A sign-in dialog of the shop: made with its layout (getLayout) and its views found (initView) as it is
 * created; the dialog sets its listeners itself (initLogic).
 */
public abstract class BaseSignDialog extends Dialog {

    public BaseSignDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        initView();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initLogic();
}
