/*
 * Runs the pre-checks for code-based login and then sends the code login. verifyAndRun starts a
 * verification task and either runs the given callback at once or opens a security check. After
 * that check, handleThirdParty, on event type 17, marks the account verified and runs the
 * callback. verifyCode validates the entered code and sends it together with the avatar URL from
 * the last verification result. The verified flag and the stored account and code are state shared
 * by these calls and checkSameAccount.
 */
package com.velmefen.seeyou.ui.activity.user.login.model;

import android.app.Activity;
import android.os.AsyncTask;

import com.velmefen.seeyou.account.model.AccountEntry;
import com.velmefen.seeyou.ui.activity.user.account.PasswordLoginTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.account.VerifyAuthTask;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.StringUtils;

public class VerifyManager {
    private VerifyAuthTask verifyTask;

    private String lastAccount;
    private String lastCode;
    private AccountEntry accountResult;

    /**
     * 首先进行前置任务的验证
     * 验证码，安全认证（人机验证或者图片验证的）
     *
     * @param account     用户名
     * @param phoneNumber 验证的手机号
     */
    public void verifyAndRun(final Activity activity, final String account, final String phoneNumber, final Runnable verifyFinish) {
        // An unfinished earlier verification makes this call return without running verifyFinish.
        if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) return;
        verifyTask = new VerifyAuthTask(activity);
        verifyTask.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Type 1 with a nickname opens the security check and leaves verifyFinish to
                // handleThirdParty. Other AccountEntry results run it now, and results that are
                // not an AccountEntry run nothing.
                if (result instanceof AccountEntry) {
                    accountResult = (AccountEntry) result;
                    if (accountResult.type == 1 &&
                            !StringUtils.isEmpty(accountResult.nickname)) {
                        //需要进行人机验证
                        ToastUtils.show(AppContext.getContext(), "请进行安全验证");
                        UiInterpreter.getInstance().open(accountResult.nickname);
                    } else {
                        //无需验证
                        verifyFinish.run();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }
        });

        // The fixed "1" fills the type slot; the phone number goes third.
        verifyTask.executeOnCachedPool(new String[]{account, "1", phoneNumber});
    }

    /**
     * Validation stops at the first failure: missing account, empty code, then a length other than
     * 6, so "12345" shows the invalid-code toast. The verified flag is not consulted here.
     */
    public void verifyCode(final Activity activity, String account, String code, String phoneNumber) {
        if (StringUtils.isNull(account)) {
            ToastUtils.show(AppContext.getContext(), " 请输入手机号码哦~");
        } else if (code.equals("")) {
            ToastUtils.show(AppContext.getContext(), "请输入验证码~");
        } else if (code.length() != 6) {
            ToastUtils.show(AppContext.getContext(), "请输入正确的验证码");
        } else {
            String authorUrl = "";
            if (accountResult != null) {
                authorUrl = accountResult.avatarUrl;
            }

            // The task receives account, code, phone number and avatar URL; the URL stays empty
            // when no verification result exists.
            PasswordLoginTask task = new PasswordLoginTask(activity);
            task.executeOnCachedPool(new String[]{account, code, phoneNumber, authorUrl});
        }
    }

    /**
     * 是否已经验证过（验证手机号和验证码的组合）
     *
     * @return false 表示需要重新验证
     * true 表示不需要验证, 直接发起相关请求
     */
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    /**
     * verified becomes true only when code and account equal lastCode and lastAccount, and the
     * code and both stored values are non-empty; any other input sets it false.
     */
    public void checkSameAccount(String account, String code) {
        if (StringUtils.isEmpty(code) ||
                StringUtils.isEmpty(code) ||
                StringUtils.isEmpty(lastCode) ||
                StringUtils.isEmpty(lastAccount)) {
            verified = false;
        } else if (!code.equals(lastCode) ||
                !account.equals(lastAccount)) {
            verified = false;
        } else if (code.equals(lastCode) &&
                account.equals(lastAccount)) {
            verified = true;
        }
    }

    /**
     * 先去验证 验证完回来才验证验证码
     *
     * @param loginEvent  交互模块传递过来的事件
     * @param account     手机号
     * @param phoneNumber 区号
     * @param verifyFinish 回调
     */
    public void handleThirdParty(LoginEvent loginEvent, String account, String phoneNumber, Runnable verifyFinish) {
        if (loginEvent.type == 17) {
            // Closes a WebViewActivity left on top unless it is already finishing.
            Activity toActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
            if (toActivity instanceof WebViewActivity &&
                    !toActivity.isFinishing()) {
                toActivity.finish();
            }
            // The phoneNumber argument is stored as lastCode, and the callback runs only after the
            // flag and stored values are set.
            verified = true;
            lastAccount = account;
            lastCode = phoneNumber;
            verifyFinish.run();
        }
    }
}
