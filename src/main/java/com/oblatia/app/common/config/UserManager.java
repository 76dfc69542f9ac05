package com.oblatia.app.common.config;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.velmefen.securitysdk.SecuritySDK;

/**
 * The current user as the shared modules see it: ids, tokens, identity mode and night mode come
 * from the app through the "IFrameworkFunction" protocol ({@link IFramework}), the nickname from
 * the account service, the social app ids from the key store.
 */
public class UserManager {
    private static UserManager instance;

    private boolean backToMain;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public static UtilSaver getUtilSaver() {
        return UtilSaver.getInstance();
    }

    private IFramework framework() {
        return ProtocolInterpreter.getDefault().create(IFramework.class);
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public int getUserId(Context context) {
        return (int) framework().getRealUserId();
    }

    public int getUserVirtualId(Context context) {
        return (int) framework().getVirtualUserId();
    }

    public String getUserToken(Context context) {
        return framework().getRealToken();
    }

    public String getUserVirtualToken(Context context) {
        return framework().getVirtualToken();
    }

    /** The user's identity mode (pregnant, mother of a baby ...). */
    public int getUserIdentify(Context context) {
        return framework().getMode();
    }

    public boolean getIsNightMode(Context context) {
        return framework().isNightMode();
    }

    public String getPlatFormAppId() {
        return String.valueOf(framework().getAppId());
    }

    public String getApp_id() {
        return getPlatFormAppId();
    }

    public String getUserCircleNickName(Context context) {
        return ModuleManager.getAccount().getNickName(context);
    }

    public String getWX_APP_ID() {
        return SecuritySDK.getInstance().getString("KEY_BBJ_WX_APP_ID");
    }

    public String getQZONE_CLIENT_ID() {
        return SecuritySDK.getInstance().getString("KEY_BBJ_QZONE_CLIENT_ID");
    }

    /** True while a screen opened from outside should return to the home screen when it closes. */
    public boolean isBackToMain() {
        return backToMain;
    }
}
