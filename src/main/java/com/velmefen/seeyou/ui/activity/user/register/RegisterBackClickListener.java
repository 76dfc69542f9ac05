/*
 * Handles the title bar back button for either registration screen; each constructor sets exactly
 * one of the two fields. A click sets that screen's back flag and finishes it, and only the phone
 * screen also reports a tracking event.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;

class RegisterBackClickListener implements View.OnClickListener {
  final RegisterActivity activity;
  final RegisterPhoneActivity owner;

  RegisterBackClickListener(RegisterActivity activity) {
    this.activity = activity;
    this.owner = null;
  }

  RegisterBackClickListener(RegisterPhoneActivity registerphoneactivity) {
    this.activity = null;
    owner = registerphoneactivity;
  }

  @Override
  public void onClick(View v) {
    if (activity != null) {
      this.activity.finishRequested = true;
      this.activity.finish();
      return;
    }
    owner.backPressed = true;
    owner.finish();
    EventTracker.trackEvent(owner.getApplicationContext(), "");
  }
}
