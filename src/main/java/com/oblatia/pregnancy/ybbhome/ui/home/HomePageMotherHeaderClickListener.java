/*
 * Handles a tap on the header. It records the module display and sends a logged-out user to login.
 * It stops with a toast when offline, and otherwise asks for storage write permission with a
 * callback that ends in the fragment's photo picker.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.Manifest;
import android.view.View;

import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.NetworkUtils;

class HomePageMotherHeaderClickListener implements View.OnClickListener {
    final HomePageMotherHeaderFrag frag;

    HomePageMotherHeaderClickListener(HomePageMotherHeaderFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        // Counted on every tap, before the login and network checks run.
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_PHOTO);
        // 未登录则跳转登录页
        if (!frag.albumCtrl.isLogined()) {
            frag.albumCtrl.getStub().jumpToLogin(frag.getActivity(), true);
        } else {
            // The network is checked here and again after a photo is picked.
            if (!NetworkUtils.isNetworkConnected(frag.getActivity())) {
                ToastUtils.showToast(frag.getActivity(), R.string.not_network);
                return;
            }

            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // The fragment is passed so that the system result returns through its
            // onRequestPermissionsResult, which forwards it to this same manager.
            PermissionManager.getInstance().requestPermissions(frag, permissions, new HomePageMotherHeaderPermissionCallback(HomePageMotherHeaderClickListener.this));
        }
    }
}
