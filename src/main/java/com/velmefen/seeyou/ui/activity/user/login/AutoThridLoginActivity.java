/*
 * Screen with no title bar and a transparent status bar that replays the user's last third-party
 * login. The intent's last-login type picks a share platform, and ThirdPartyLoginController runs
 * authorization for it. On success, or at once when the type maps to no platform, the screen
 * finishes and opens ReLoginActivity, handing over type, phone and avatar through that class's
 * static fields. Meanwhile it listens on EventBus for login events that close it, and forwards
 * activity results to SocialService so the platform SDK can finish its authorization.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.statusbar.StatusBarManager;

import de.greenrobot.event.EventBus;

/**
 * 自动第三方登录界面
 */
public class AutoThridLoginActivity extends Activity {

    public static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    public static final String KEY_LAST_LOGIN_PHONE = "last_login_phone";
    public static final String KEY_LAST_LOGIN_AVATAR = "last_login_avatar";
    private ThirdPartyLoginController loginController;
    private String lastLoginType;
    private String lastLoginPhone;
    private String lastLoginAvatar;
    private boolean isLoginDone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registration is guarded so this instance is never registered twice; onDestroy mirrors
        // the check before unregistering.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        StatusBarManager.getInstance().setTransparentStatusBar(this);
        lastLoginType = getIntent().getStringExtra(KEY_LAST_LOGIN_TYPE);
        lastLoginPhone = getIntent().getStringExtra(KEY_LAST_LOGIN_PHONE);
        lastLoginAvatar = getIntent().getStringExtra(KEY_LAST_LOGIN_AVATAR);
        loginController = new ThirdPartyLoginController(this);
        autoLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginController.resetAndDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginController.unregisterEvent();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the stored type to a platform: "sina" to SINA, "qq" to QQ_ZONE, "wechat" to WX_FRIENDS.
     * Any other string leaves shareType null and skips authorization entirely.
     */
    private void autoLogin() {
        ShareType shareType = null;
        if (lastLoginType.equals("sina")) {//新浪微博
            shareType = ShareType.SINA;
        } else if (lastLoginType.equals("qq")) {
            shareType = ShareType.QQ_ZONE;
        } else if (lastLoginType.equals("wechat")) {
            shareType = ShareType.WX_FRIENDS;
        }
        if (shareType != null) {
            loginController.startShareWithCallback(shareType, new LoginController.AuthCallback() {
                @Override
                public void onSuccess() {
                    // finish() only schedules the close, so starting ReLoginActivity right after
                    // still works from this instance.
                    AutoThridLoginActivity.this.finish();
                    goToReLogin();
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            finish();
            goToReLogin();
        }
    }


    /**
     * LoginEvent types 1 and 8 close this screen; every other type is ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        switch (event.type) {
            case 1:
            case 8:
                finish();
                break;
        }
    }

    private void goToReLogin() {
        // The data goes through static fields rather than intent extras, so ReLoginActivity reads
        // whatever was last written here.
        ReLoginActivity.LAST_USER_TYPE = lastLoginType;
        ReLoginActivity.LAST_USER_PHONE = lastLoginPhone;
        ReLoginActivity.LAST_USER_IMG = lastLoginAvatar;
        startActivity(new Intent(this, ReLoginActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the social SDK complete the authorization that
        // startShareWithCallback began.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs the current user out and dispatches two extend operations. Then, if the door-config
     * flag allows it (with true passed as the default), it asks the login-callback protocol for a
     * virtual user id.
     */
    private void requestVirtualUserId() {
        UserController.getInstance().logout(this);
        ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-12440, "");
        ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-1060003, "");
        // 清除用户信息后，请求虚拟用户id
        if (DoorConfig.getStatus(getApplicationContext(), "is_allow_request_virtual_when_overdue", true)) {
            ILoginCallback callback = ProtocolInterpreter.getDefault().create(ILoginCallback.class);
            callback.requestUserIdVirtual(this);
        }
    }
}
