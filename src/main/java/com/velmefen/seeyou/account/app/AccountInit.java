/*
 * Hooks the account module into app startup and turns HTTP errors from the default interceptor
 * into login-expired dialogs. init registers for EventBus events, installs the interceptor
 * listener, sets the HTTP app code and adds the users host. initAfter and logout events start the
 * SSO SDK. Each error is handled on the UI thread, and a new dialog, kept in the dialog field, is
 * created only when none is showing. Depending on the error code and the stored login type, the
 * dialog leads to LoginActivity, ReLoginActivity or, after a three-second wait,
 * AutoThridLoginActivity, and clearLoginState logs the user out along the way.
 */
package com.velmefen.seeyou.account.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.my.account.AccountSafeHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSessionHelper;
import com.velmefen.seeyou.ui.activity.user.login.AutoThridLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.ReLoginActivity;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.DefaultHttpInterceptor;
import com.oblatia.framework.http.HttpConfigUtil;
import com.oblatia.framework.http.host.ApiUrls;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;

import de.greenrobot.event.EventBus;

@Usopp("AccountInit")
public class AccountInit {
    /**
     * The dialog currently shown for an HTTP error, or null. dismissDialog always resets it so the
     * next error can open a new one.
     */
    private ConfirmDialog dialog;

    /**
     * Application context taken when the instance is constructed. It is used for preferences,
     * logout and the relogin and third-party login intents.
     */
    private Context context = AppContext.getContext();

    /**
     * Runs as the module's application hook. The EventBus registration must happen here for
     * onEventMainThread to receive LoginEvent.
     */
    @Cost
    @ModuleApplication
    public void init() {
        EventBus.getDefault().register(this);
        // Attaches the error listener once. If no interceptor is registered under
        // "DefaultInterceptor", or it is of another type, errors never raise a dialog.
        showLoginExpiredDialog(AppContext.getContext());
        HttpConfigUtil.setAppCode(11001102);
        // The account service (ApiEndpoint's host) is one of the app's own hosts, so its requests
        // carry the user's token (FitParamsConfig), as PregnancyHomeAPI.initHostMap does for its hosts.
        HostConfig.hosts.put(ApiUrls.USERS_URL, HostConfig.applyHostSetting(ApiUrls.USERS_URL));
    }


    /**
     * Starts the SSO SDK only when the user is logged out or has no bound phone. A logged-in user
     * with a phone skips it until a logout event arrives.
     */
    public void initAfter() {
        if (!UserController.getInstance().isLoggedIn(context)
                || !AccountSafeHelper.getInstance().hasPhoneBound(context)) {
            SsoManager.getInstance().initSdk();
        }
    }

    // Shows a re-login dialog when the default HTTP interceptor reports an error
    private void showLoginExpiredDialog(Context context) {
        BaseInterceptor interceptor = HttpHelper.getInterceptor("DefaultInterceptor");
        if (interceptor != null && interceptor instanceof DefaultHttpInterceptor) {
            ((DefaultHttpInterceptor) interceptor).setListener(new DefaultHttpInterceptor.ErrorListener() {

                @Override
                public void onError(final int code, final String message) {
                    // All dialog work is posted through the foreground watcher's runOnUiThread,
                    // and that same watcher serves as the dialog's context for code 13.
                    ActivityWatcherHub.getInstance().getSessionWatcher().getForegroundWatcher().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Values are read before the guard so the listeners below can capture
                            // them as finals. With nation code 86 and number 1234, the phone
                            // string becomes "+86 1234".
                            final String loginType = UserPreferences.getInstance(context).getLoginType();
                            final String phonenumber = "+" + UserPreferences.getInstance(context).getNationCode() + " " + UserPreferences.getInstance(context).getPhoneNumber();
                            final String userimg = UserSessionHelper.getInstance().getPhotoUrl(context);
                            String msgDialog;
                            boolean isOauth = false;
                            // While a dialog is still showing, further errors are dropped instead
                            // of stacking dialogs.
                            if (dialog != null && dialog.isShowing()) {
                                return;
                            }
                            // Code 13 shows the server's message in a one-button dialog. Pressing
                            // the button logs out and opens LoginActivity, and cancelling only
                            // closes the dialog.
                            if (code == 13) {
                                dialog = new ConfirmDialog(ActivityWatcherHub.getInstance().getSessionWatcher().getForegroundWatcher(), "提示", message);
                                dialog.setButtonOkText("确定");
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                                    @Override
                                    public void onOk() {
                                        dismissDialog();
                                        if (code == 13) {
                                            clearLoginState();
                                            LoginActivity.enterActivity(AccountInit.this.context);
                                        } else {
                                            startReLogin(loginType, phonenumber, userimg);
                                        }
                                    }

                                    @Override
                                    public void onCancle() {
                                        dismissDialog();
                                    }
                                });
                                dialog.showOneButton();
                            } else {
                                // Any other code picks the text from the stored login type. sina,
                                // qq and wechat count as third-party logins, email and phone get a
                                // plain relogin prompt, and any other type returns without a
                                // dialog.
                                if (loginType.equals("sina")) {
                                    msgDialog = String.format("3秒后将前往%s授权登录", "微博");
                                    isOauth = true;
                                } else if (loginType.equals("qq")) {
                                    msgDialog = String.format("3秒后将前往%s授权登录", "QQ");
                                    isOauth = true;
                                } else if (loginType.equals("wechat")) {
                                    msgDialog = String.format("3秒后将前往%s授权登录", "微信");
                                    isOauth = true;
                                } else if (loginType.equals("email")) {
                                    msgDialog = "上次以邮箱登录，请进行重新登录哦";
                                } else if (loginType.equals("phone")) {
                                    msgDialog = "上次以手机号登录，请进行重新登录哦";
                                } else {
                                    return;
                                }

                                // A one-element array lets the click listener record a tap that
                                // the delayed runnable reads later, since captured locals must be
                                // final.
                                final boolean[] confirmed = {false};

                                dialog = new ConfirmDialog(AppContext.getContext(), "登录过期", msgDialog);
                                // The single button reads "取消" for third-party logins and "确定"
                                // otherwise, but both run onOk, which opens ReLoginActivity.
                                dialog.setButtonOkText(isOauth ? "取消" : "确定");
                                dialog.setCanceledOnTouchOutside(false);
                                final boolean isOauthFinal = isOauth;
                                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                                    @Override
                                    public void onOk() {
                                        dismissDialog();
                                        confirmed[0] = true;
                                        startReLogin(loginType, phonenumber, userimg);
                                    }

                                    @Override
                                    public void onCancle() {
                                        dismissDialog();
                                    }
                                });
                                // Login state is cleared as soon as the dialog appears, whatever
                                // the user then chooses.
                                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        clearLoginState();
                                        final DialogInterface shownDialog = dialog;
                                        if (isOauthFinal) {
                                            // For third-party logins, a background thread waits
                                            // 3000 ms and then posts back to the main thread to
                                            // close the dialog and start the automatic third-party
                                            // login.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    try {
                                                        // An interrupt only logs the stack trace. The post
                                                        // below still runs, just earlier.
                                                        sleep(3000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // dismissDialog runs on the main thread and only for the
                                                    // dialog this thread was started for.
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (AccountInit.this.dialog == shownDialog) {
                                                                dismissDialog();
                                                            }
                                                            // If the user tapped the button during the wait,
                                                            // ReLoginActivity is already open and the automatic
                                                            // login is skipped.
                                                            if (confirmed[0])
                                                                return;
                                                            startAutoThirdLogin(loginType);
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    }
                                });
                                dialog.showOneButton();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Hands the last login type, phone string and avatar URL to ReLoginActivity through its static
     * fields rather than intent extras, then clears the login state.
     */
    private void startReLogin(String loginType, String phonenumber, String userimg) {
        ReLoginActivity.LAST_USER_TYPE = loginType;
        ReLoginActivity.LAST_USER_PHONE = phonenumber;
        ReLoginActivity.LAST_USER_IMG = userimg;
        Intent intent = new Intent(AppContext.getContext(), ReLoginActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
        clearLoginState();
    }

    /**
     * Opens AutoThridLoginActivity with the login type under the "last_login_type" extra, again as
     * a new task from the application context.
     */
    private void startAutoThirdLogin(String loginType) {
        Intent intent = MiscUtils.createIntent(context, AutoThridLoginActivity.class);
        intent.putExtra("last_login_type", loginType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Logs the user out and dispatches two extend operations with empty payloads. It then requests
     * a virtual user id through ILoginCallback unless the remote switch
     * "is_allow_request_virtual_when_overdue" is off; the switch defaults to true.
     */
    private void clearLoginState() {
        UserController.getInstance().logout(context);
        ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-12440, "");
        ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-1060003, "");
        if (DoorConfig.getStatus(context, "is_allow_request_virtual_when_overdue", true)) {
            ProtocolInterpreter.getDefault().create(ILoginCallback.class).requestUserIdVirtual(context);
        }
    }

    /**
     * Dismisses the current dialog if it is showing and ignores any exception from dismiss. The
     * field is always cleared in finally, so the guard in the error handler lets the next dialog
     * through.
     */
    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            dialog = null;
        }
    }

    /**
     * EventBus delivers this on the main thread. A "logout" message restarts the SSO SDK, and
     * other messages are ignored.
     */
    @Cost
    public void onEventMainThread(LoginEvent event) {
        if ("logout".equals(event.message)) {
            SsoManager.getInstance().initSdk();
        }
    }
}
