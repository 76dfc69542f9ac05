/*
 * A click handler for the title-bar share button that keeps the activity and the tip that was
 * bound when its page was selected.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.os.Build;
import android.view.View;

import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;

class HomeMotherTipActivity$3
    implements View.OnClickListener
{
    final HomeMotherTipActivity activity;
    final MotherTipsDO tip;

    HomeMotherTipActivity$3(HomeMotherTipActivity activity, MotherTipsDO tip)
    {
        this.activity = activity;
        this.tip = tip;
    }

    @Override
    public void onClick(View view)
    {
        // From API 23 on, storage access must be granted at runtime, so the share waits for the
        // callback. Older versions share at once, in the same order.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            activity.requestPermissions(activity, PermissionEnum.EXTERNAL_STORAGE.permission, new HomeMotherTipActivity$3$1(this));
        } else
        {
            activity.mHomeMotherTipController.showShareDialog4(activity, tip);
            activity.refreshCurrentFragment();
        }
    }
}
