/*
 * Drives password login: login validates the input, then either sends the login at once or first
 * runs a verification task whose result may require an extra security check. When that check is
 * needed, an external page is opened, and handleRedirect later resumes the flow. It stores the
 * account and password so that later calls can skip verification. The verified flag, the stored
 * pair, the pending task and the last verify result are state shared across these calls.
 * checkSameCredentials clears the flag whenever the entered values stop matching the stored pair.
 */
package com.velmefen.seeyou.ui.activity.user.login.model;

import android.app.Activity;
import android.os.AsyncTask;

import com.velmefen.seeyou.account.model.AccountEntry;
import com.velmefen.seeyou.ui.activity.user.account.PhoneLoginTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.account.VerifyAuthTask;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.StringUtils;

public class LoginManager {
    /**
     * Holds the current verification request, so a new call is ignored while it is unfinished.
     */
    private VerifyAuthTask verifyTask;
    private AccountEntry accountResult;
    private String lastPassword;
    private String lastAccount;

    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    /**
     * Sets verified to true only when both inputs and both stored values are non-empty and each
     * input equals its stored value; every other case sets it false. For example, with "a"/"p"
     * stored, ("a", "p") gives true and ("a", "q") gives false.
     */
    public void checkSameCredentials(String username, String password) {
        if (StringUtils.isEmpty(password) ||
                StringUtils.isEmpty(username) ||
                StringUtils.isEmpty(lastPassword) ||
                StringUtils.isEmpty(lastAccount)) {
            verified = false;
        } else if (!password.equals(lastPassword) ||
                !username.equals(lastAccount)) {
            verified = false;
        } else if (password.equals(lastPassword) &&
                username.equals(lastAccount)) {
            verified = true;
        }

    }

    /**
     * 先进行安全校验，通过后发起密码登录
     *
     * @param account     账号
     * @param phoneNumber 密码
     * @param areaCode    区号
     */
    private void requestCode(final Activity activity, final String account, final String phoneNumber, final String areaCode) {
        // A verification that is still pending or running makes this call return without starting
        // another or showing anything.
        if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) return;
        verifyTask = new VerifyAuthTask(activity);
        verifyTask.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result instanceof AccountEntry) {
                    accountResult = (AccountEntry) result;
                    // Type 1 with a nickname means a security check is needed: the nickname is
                    // opened through UiInterpreter and no login is sent here, since handleRedirect
                    // sends it on event type 18 or 19. Results that are not an AccountEntry start
                    // nothing.
                    if (accountResult.type == 1 &&
                            !StringUtils.isEmpty(accountResult.nickname)) {
                        ToastUtils.show(AppContext.getContext(), "请进行安全验证");
                        UiInterpreter.getInstance().open(accountResult.nickname);
                    } else {
                        loginWithPassword(activity, account, phoneNumber, areaCode);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }
        });

        String requestAreaCode = areaCode;
        if (StringUtils.isEmpty(areaCode)) {
            requestAreaCode = "86";
        }
        // 类型按传入的区号判断
        String type;
        // Compares the area code actually sent, so an empty code is sent as "86" and gets type "2".
        if ("86".equals(requestAreaCode)) {
            type = "2";
        } else {
            type = "3";
        }
        // The task receives account, type and area code in that order; for example, area code "44"
        // is sent with type "3".
        verifyTask.executeOnCachedPool(new String[]{account, type, requestAreaCode});
    }

    /**
     * 发起密码登录请求
     */
    private void loginWithPassword(final Activity activity, String account, String phoneNumber, String areaCode) {
        PhoneLoginTask task = new PhoneLoginTask(activity);
        task.setShowDialog(true);
        task.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
            }
        });

        // Stays empty when no verification result has been stored yet.
        String authorUrl = "";
        if (accountResult != null) {
            authorUrl = accountResult.avatarUrl;
        }
        if (StringUtils.isEmpty(areaCode)) {
            areaCode = "86";
        }
        // Arguments go as account, the password (which callers pass in phoneNumber), the area code
        // defaulting to "86", and the avatar URL.
        task.executeOnCachedPool(new String[]{account, phoneNumber, areaCode, authorUrl});
    }

    private void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * 处理登录流程回传的事件
     *
     * @param loginEvent
     */
    public void handleRedirect(Activity activity, LoginEvent loginEvent, String username, String password, String phoneNumber) {
        // Type 2 only closes the given activity; types other than 2, 18 and 19 do nothing.
        if (loginEvent.type == 2) {
            finishActivity(activity);
            return;
        } else if (loginEvent.type == 18 || loginEvent.type == 19) {
            // Closes the top activity if it is a WebViewActivity that is not already finishing,
            // before the login continues.
            Activity toActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
            if (!toActivity.isFinishing() && toActivity instanceof WebViewActivity) {
                toActivity.finish();
            }
            // Storing the pair lets a later checkSameCredentials with the same account and
            // password keep verified true, so login then skips the verification task.
            verified = true;
            lastAccount = username;
            lastPassword = password;

            loginWithPassword(activity, username, password, phoneNumber);

            return;
        }
    }

    /**
     * @param loginId     用户名
     * @param password    密码
     * @param phoneNumber 电话号码
     * @方法描述 登录
     */
    public void login(Activity activity, String loginId, String password, String phoneNumber) {
        // Checks stop at the first failure: missing id, empty password, then a length outside 6 to
        // 16. For example, a 5-character password shows the length toast and sends nothing.
        if (StringUtils.isNull(loginId)) {
            ToastUtils.show(AppContext.getContext(), " 请输入手机号码哦~");
        } else if (password.equals("")) {
            ToastUtils.show(AppContext.getContext(), "请输入密码~");
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.show(AppContext.getContext(), "密码为6-16位");
        } else {
            if (isVerified()) {
                loginWithPassword(activity, loginId, password, phoneNumber);
            } else {
                // requestCode receives the password in its phoneNumber parameter and this method's
                // phoneNumber as the area code.
                requestCode(activity, loginId, password, phoneNumber);
            }
        }
    }
}
