package com.velmefen.seeyou.account.safe.callback;

import android.content.Context;

import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;

/**
 * Ends a login by phone (password or SMS code): the login type becomes "phone", the server's
 * answer is stored, and the login is completed against the user the task started with.
 */
public class PhoneLoginCallback implements VerifyCallback {
    private final boolean isRegistered;
    private final int cacheMode;
    private final int platform;

    public PhoneLoginCallback(boolean isRegistered, int cacheMode, int platform) {
        this.isRegistered = isRegistered;
        this.cacheMode = cacheMode;
        this.platform = platform;
    }

    @Override
    public void onVerified(String result) {
        Context context = AppContext.getContext();
        ToastUtils.showToast(context, "登录成功");
        UserPreferences.getInstance(context).setLoginType("phone");
        LoginController loginController = LoginController.getInstance();
        loginController.parseLoginResult(isRegistered, false, context, result);
        loginController.completeLogin(context, cacheMode, platform);
    }
}
