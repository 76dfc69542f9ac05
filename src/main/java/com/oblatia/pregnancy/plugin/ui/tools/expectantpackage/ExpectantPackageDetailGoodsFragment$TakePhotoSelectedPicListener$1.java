/*
 * Permission callback for a photo tile: once the camera and gallery permission is granted it opens
 * the fragment's photo picker, and a denial leaves the screen unchanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import com.oblatia.framework.permission.PermissionCallback;

class ExpectantPackageDetailGoodsFragment$TakePhotoSelectedPicListener$1 extends PermissionCallback {
    final ExpectantPackageDetailGoodsFragment.TakePhotoSelectedPicListener listener;

    ExpectantPackageDetailGoodsFragment$TakePhotoSelectedPicListener$1(ExpectantPackageDetailGoodsFragment.TakePhotoSelectedPicListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        listener.getFragment().openPhotoPicker();
    }

    @Override
    public void onDenied(String permission) {

    }
}
