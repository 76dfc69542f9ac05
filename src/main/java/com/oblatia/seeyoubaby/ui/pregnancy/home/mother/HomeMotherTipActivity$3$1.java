/*
 * Permission callback for the share button. Once storage permission is granted, it shows the
 * controller's share dialog for the captured tips and then stops the visible page's video.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import com.oblatia.framework.permission.PermissionCallback;

class HomeMotherTipActivity$3$1 extends PermissionCallback {
    /**
     * Source of both the activity and the tips item used after the grant.
     */
    final HomeMotherTipActivity$3 clickListener;

    HomeMotherTipActivity$3$1(HomeMotherTipActivity$3 homeMotherTipActivity$3) {
        this.clickListener = homeMotherTipActivity$3;
    }

    @Override
    public void onGranted() {
        this.clickListener.activity.mHomeMotherTipController.showShareDialog(this.clickListener.activity, this.clickListener.tips);
        this.clickListener.activity.refreshFragment();
    }

    @Override
    public void onDenied(String permission) {
    }
}
