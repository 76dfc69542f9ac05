package com.velmefen.seeyou.account.safe.callback;

import android.content.Context;

import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;

/**
 * Ends a login by a third-party token: the token is kept as bound, the login type becomes its
 * platform, the server's answer is stored, and the login is completed against the user the task
 * started with.
 */
public class TokenSafeCallback implements VerifyCallback {
    private final boolean isRegistered;
    private final int cacheMode;
    private final int platform;
    private final Token token;

    public TokenSafeCallback(boolean isRegistered, int cacheMode, int platform, Token token) {
        this.isRegistered = isRegistered;
        this.cacheMode = cacheMode;
        this.platform = platform;
        this.token = token;
    }

    @Override
    public void onVerified(String result) {
        Context context = AppContext.getContext();
        ToastUtils.showToast(context, "登录成功");
        token.save(context);
        UserPreferences.getInstance(context).setLoginType(Token.getPlatform(token.type));
        LoginController loginController = LoginController.getInstance();
        loginController.parseLoginResult(isRegistered, false, context, result);
        loginController.completeLogin(context, cacheMode, platform);
    }
}
