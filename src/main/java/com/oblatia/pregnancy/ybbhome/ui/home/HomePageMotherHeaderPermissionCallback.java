/*
 * Finishes the header's storage permission request through the click listener's frag field. A
 * grant opens the fragment's photo picker, and a denial shows a permission dialog for the one
 * denied permission.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.helper.PermissionDialog;

import java.util.ArrayList;

class HomePageMotherHeaderPermissionCallback extends PermissionCallback {
    final HomePageMotherHeaderClickListener clickListener;

    HomePageMotherHeaderPermissionCallback(HomePageMotherHeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onGranted() {
        clickListener.frag.openPhotoPicker();
    }

    @Override
    public void onDenied(String permission) {
        // Wrapped in a list because the dialog takes a list of permissions.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(permission);
        PermissionDialog.showPermissionDialog(clickListener.frag.getActivity(), permissions);
    }
}
