package com.velmefen.seeyou.ui.activity.user.login;

import android.os.Bundle;

/**
 * How LoginActivity opens and what its screens show: whether login is required, the animations,
 * which login ways and buttons appear, whether the page closes when login ends, and the data the
 * login pages are handed (intent extras, a preset or saved account, the behaviour event).
 */
public class LoginConfig {
    public boolean requireLogin;
    public boolean autoLogin;
    public boolean skipAnim;
    public boolean bottomTopAnim;
    public boolean closeOnFinish = true;
    public boolean showCloseIcon = true;
    public boolean showIgnore;
    public boolean isFromRegister;
    public boolean fromLoginGuide;
    public boolean skipOneKeyLogin;
    public boolean isShowForgetPassword;
    public boolean isShowThirdLogin;
    public boolean isShowRegister;
    public boolean isShowClose;
    public boolean isShowPhoneLogin;
    public boolean usePresetData;
    public boolean useSavedAccount;
    public boolean hasSavedAccount;
    public Bundle extras = new Bundle();
    public Bundle extraData = new Bundle();
    public Bundle savedAccount = new Bundle();
    public Bundle savedInfo = new Bundle();
    public Bundle eventBundle = new Bundle();
    public int eventType;

    public LoginConfig() {
    }

    public LoginConfig(boolean closeOnFinish) {
        this.closeOnFinish = closeOnFinish;
    }
}
