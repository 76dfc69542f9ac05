package com.velmefen.seeyou.account.safe.control;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.app.AppContext;

/**
 * The method route /account/logout: the account service's page calls it once the account's phone
 * check is passed for closing the account, and the user is signed out on this device.
 */
public class UnregisterCallback {

    public void dnaVerifySuccess() {
        UserController.getInstance().logout(AppContext.getContext());
    }
}
