/*
 * A permission callback for the share button: once storage access is granted, it opens the share
 * dialog for the tip held by its click listener and then refreshes the visible week page.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.framework.permission.PermissionCallback;

class HomeMotherTipActivity$3$1 extends PermissionCallback {
    final HomeMotherTipActivity$3 clickListener;

    HomeMotherTipActivity$3$1(HomeMotherTipActivity$3 clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void onGranted() {
    	clickListener.activity.mHomeMotherTipController.showShareDialog4(clickListener.activity, clickListener.tip);
    	clickListener.activity.refreshCurrentFragment();
    }

    @Override
    public void onDenied(String permissionName) {
    }
}
