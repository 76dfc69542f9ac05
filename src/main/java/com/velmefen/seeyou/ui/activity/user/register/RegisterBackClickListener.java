package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
  final RegisterActivity activity;

  RegisterBackClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView) {
    // Marks the close as user-requested, matching onBackPressed, before finishing.
    this.activity.finishRequested = true;
    this.activity.finish();
  }
}
