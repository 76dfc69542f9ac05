package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

class PhoneEditClickListener implements View.OnClickListener {

    final RegisterPhoneActivity owner;

    PhoneEditClickListener(RegisterPhoneActivity registerphoneactivity) {
        owner = registerphoneactivity;
    }

    @Override
    public void onClick(View view) {
        // Nothing to do when the phone field is tapped
    }

}
