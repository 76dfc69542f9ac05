/*
 * Opens RegisterActivity when the title bar's e-mail registration text is clicked, starting from
 * the owning activity's mContext.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

class RegisterEntryClickListener implements View.OnClickListener {

    final RegisterPhoneActivity activity;

    RegisterEntryClickListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RegisterActivity.enterActivity(activity.mContext);
    }
}
