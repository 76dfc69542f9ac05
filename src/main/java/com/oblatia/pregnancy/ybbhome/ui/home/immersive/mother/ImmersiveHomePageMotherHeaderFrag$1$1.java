/*
 * Storage-permission callback for the header click. Once the permission is granted it opens the
 * photo picker on the listener's fragment. If it is denied it shows the permission dialog with a
 * list that holds only the denied name.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.helper.PermissionDialog;

import java.util.ArrayList;

class ImmersiveHomePageMotherHeaderFrag$1$1 extends PermissionCallback {
    final ImmersiveHomePageMotherHeaderFrag$1 clickListener;

    ImmersiveHomePageMotherHeaderFrag$1$1(ImmersiveHomePageMotherHeaderFrag$1 clicklistener) {
        this.clickListener = clicklistener;
    }

    @Override
    public void onGranted() {
        clickListener.fragment.openPhotoPicker();
    }

    @Override
    public void onDenied(String permissionName) {
        ArrayList<String> dns = new ArrayList<>();
        dns.add(permissionName);
        PermissionDialog.showPermissionDialog(clickListener.fragment.getActivity(), dns);
    }

}
