package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;

class RegisterBackClickListener implements View.OnClickListener {
    final RegisterPhoneActivity owner;

    RegisterBackClickListener(RegisterPhoneActivity registerphoneactivity) {
        owner = registerphoneactivity;
    }

    @Override
    public void onClick(View view) {
        owner.backPressed = true;
        owner.finish();
        EventTracker.trackEvent(owner.getApplicationContext(), "");
    }

}
