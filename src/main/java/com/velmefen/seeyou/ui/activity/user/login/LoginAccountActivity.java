/*
 * Account-and-password login screen that accepts either an email or a digits-only phone number.
 * When the account feature switch is on, it forwards to another login route and closes at once;
 * otherwise it binds the input fields and protocol views. Email logins go straight to
 * VerifyCodeLoginTask after format and length checks. Phone logins are throttled, then pass a
 * security check through VerifyAuthTask. Risky accounts are sent to a verification page, and a
 * type-18 LoginEvent from that flow marks the typed phone as verified and runs PhoneLoginTask.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.helper.AccountFeatureSwitch;
import com.velmefen.seeyou.account.model.AccountEntry;
import com.velmefen.seeyou.account.util.LoginAbTestReporter;
import com.velmefen.seeyou.ui.activity.user.account.PhoneLoginTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.account.VerifyAuthTask;
import com.velmefen.seeyou.ui.activity.user.account.VerifyCodeLoginTask;
import com.velmefen.seeyou.ui.activity.user.login.layout.LoginLayoutBinder;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * 账号登录界面
 */
public class LoginAccountActivity extends AccountBaseActivity implements View.OnClickListener{

    private EditText emailEditText;
    private EditText passwordEditText;
    private ProtocolView protocolView;
    private ProtocolView bottomProtocolView;
    private long lastClickTime;
    /**
     * Milliseconds; only phone logins are throttled by it, through isRapidClick.
     */
    private final int minClickInterval = 1000;// 点击间隔最小值
    /**
     * Filled by the security check. Its avatarUrl is passed to the password login, or an empty
     * string when no check has returned a result.
     */
    private AccountEntry accountLoginResult;// 保存登录结果
    /**
     * Kept so that a second security check is not started while one is still pending or running.
     */
    private VerifyAuthTask loginTask;// 登录请求
    /**
     * 记录可疑账号验证结果存储的账号信息
     */
    private String suspiciousSavedPhone;
    /**
     * 判断可疑账号本次登录是否已经验证过
     */
    private boolean suspiciousChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_test_c_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the switch is on, this screen only opens the email login route with an empty
        // parameter map and finishes. The return is needed because finish() does not stop the
        // binding code below.
        if (AccountFeatureSwitch.getInstance().isSupported()) {
            HashMap<String, Object> uriParams = new HashMap<String, Object>(1);
            UiInterpreter.getInstance().open("", "/login/account/email", uriParams);
            finish();
            return;
        }

        initProtocolView(getParentView());
        bindViews();
        titleBarCommon.setTitle("");
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
    }

    public static void enterActivity(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginAccountActivity.class);
        activity.startActivity(intent);
    }

    private void initProtocolView(View ll_parent) {
        if (ll_parent != null){
            new LoginLayoutBinder(ll_parent).adjustAccountLayout();
        }
    }

    private void bindViews() {
        findViewById(R.id.tvForgetPswd).setOnClickListener(this);
        findViewById(R.id.login_by_oversea).setOnClickListener(this);
        findViewById(R.id.login_btn_account).setOnClickListener(this);
        emailEditText = (EditText) findViewById(R.id.login_et_email);
        // Re-evaluates the verified flag after every edit, so changing the phone after a passed
        // security check forces a new check.
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 检测输入手机号是否与账号安全校验的手机号吻合
                checkSuspiciousStatus();
            }
        });
        passwordEditText = (EditText) findViewById(R.id.login_et_password);
        // When the shared login config asks for preset data, the fields are filled from its
        // extras. Setting the phone text here also fires the watcher added above.
        if (LoginActivity.loginConfig.usePresetData){// 预设手机号 密码
            String phone = LoginActivity.loginConfig.extraData.getString("phone");
            String password = LoginActivity.loginConfig.extraData.getString("");
            emailEditText.setText(phone);
            passwordEditText.setText(password);
        }

        protocolView = (ProtocolView) findViewById(R.id.protocol_view);
        protocolView.showDefaultProtocol();
        bottomProtocolView =  (ProtocolView) findViewById(R.id.protocol_bottom_view);
        bottomProtocolView.showAuthText(false);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.login_by_oversea) {
            EventTracker.onEvent(getApplicationContext(), "");
            PhoneLoginActivity.enterActivity(this);
        } else if (i == R.id.tvForgetPswd) {
            if (protocolView != null) {
                protocolView.reset();
            }
            EventTracker.onEvent(getApplicationContext(), "");
            RetrieveActivity.toRetrievePswdIntent(this);
        } else if (i == R.id.login_btn_account) {
            //未同意协议，不让登录
            if (protocolView.checkAgreement()) {
                return;
            }
            EventTracker.onEvent(getApplicationContext(), "");
            attemptLogin();
        }
    }

    /**
     * Records the time on every call, even a rejected one, so steady tapping keeps being rejected.
     * For example, taps at 0, 800 and 1500 ms give gaps of 800 and 700, both under 1000, so only
     * the first passes.
     */
    private boolean isRapidClick() {
        long now = System.currentTimeMillis();
        boolean isRapid = now - lastClickTime < minClickInterval;
        lastClickTime = now;
        return isRapid;
    }

    private void attemptLogin() {
        // Any input that is not all digits is treated as an email. The checks run in order: empty,
        // then email format, then empty password, then length.
        String emailPhone = emailEditText.getText().toString();
        if (TextUtils.isEmpty(emailPhone)) {
            ToastUtils.show(this,"请输入用户名~");
            return;
        } else {
            if (!StringUtil.isDigitsOnly(emailPhone)) {//如果是邮箱登录
                LoginAbTestReporter.reportCheckLogin(3);
                if (!StringUtil.isEmail(emailPhone)){
                    ToastUtils.show(this, "");
                    return;
                }
                String password = passwordEditText.getText().toString();
                if (password.equals("")) {
                    ToastUtils.show(this, "");
                    return;
                } else {
                    // Accepted lengths are 6 to 16 inclusive: 5 or 17 characters is rejected,
                    // while 6 and 16 pass.
                    if (password.length() < 6 || password.length() > 16) {
                        ToastUtils.show(this, "");
                        return;
                    }
                    // Email logins skip both the throttle and the security check and go straight
                    // to the task with account and password.
                    new VerifyCodeLoginTask(this).executeOnCachedPool(new String[]{emailPhone, password});
                }

            } else {// 手机号登录
                // Throttling comes before any other check, so a rapid second tap shows no toast at
                // all.
                if (isRapidClick())
                    return;

                LoginAbTestReporter.reportCheckLogin(4);
                if (StringUtils.isBlank(emailPhone)) {
                    ToastUtils.show(this, " 请输入手机号码哦~");
                    return;
                }
                final String password = passwordEditText.getText().toString();

                if (password.equals("")) {
                    ToastUtils.show(this, "");
                    return;
                } else {
                    if (password.length() < 6 || password.length() > 16) {
                        ToastUtils.show(this, "");
                        return;
                    }
                    // 1、未验证账号的安全状态，需要请求安全验证接口；
                    // 2、已验证账号安全，不需要再请求校验接口
                    if (suspiciousChecked) {
                        loginWithPassword(emailPhone,password);
                    }else {
                        // 请求验证接口(验证成功，会回调根据返回结果判定可否进行普通登录)
                        requestLoginCheck(emailPhone,password);
                    }
                }
            }
        }

    }

    /**
     * Sets suspiciousChecked only when both the typed phone and the saved verified phone are
     * present and equal. For example, after verifying a number, deleting one digit clears the
     * flag, and retyping the digit sets it again.
     */
    private void checkSuspiciousStatus() {
        String nowInputPhone = emailEditText.getText().toString();
        // 判定本次逻辑是否已进行过账号安全校验
        if (StringUtils.isNull(nowInputPhone) || StringUtils.isNull(suspiciousSavedPhone)) {
            suspiciousChecked = false;
            LogUtil.debug("VelmefenActivity", "logD checkSuspiciousStatus params null nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + suspiciousSavedPhone);
            return;
        }
        if (!nowInputPhone.equals(suspiciousSavedPhone)) {
            suspiciousChecked = false;
        } else if (nowInputPhone.equals(suspiciousSavedPhone)) {
            suspiciousChecked = true;
        }
        LogUtil.debug("VelmefenActivity", "logD checkSuspiciousStatus nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + suspiciousSavedPhone + ",susSaveStateIsChecked=" + suspiciousChecked);
    }

    /**
     * 账号登录前接口校验，是否需要安全验证之后，才能使用账号密码登录
     */
    private void requestLoginCheck(final String phone, final String password) {
        // A check still pending or running blocks a new one; a finished or never-created task lets
        // a new request start.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) return;
        loginTask = new VerifyAuthTask(this);
        loginTask.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (!(data instanceof AccountEntry)) return;
                accountLoginResult = (AccountEntry) data;
                // Type 1 with a nickname present marks a risky account. The nickname field carries
                // the target that UiInterpreter opens, and the login then waits for the type-18
                // event instead of running here.
                if (accountLoginResult.type == 1
                        && !StringUtils.isNull(accountLoginResult.nickname)) {
                    // 风险账号需要安全验证，然后登录
                    ToastUtils.show(AppContext.getContext(), "请进行安全验证");
                    UiInterpreter.getInstance().open(accountLoginResult.nickname);

                } else {// 验证结果匹配类型不能识别，按非风险账号处理
                    loginWithPassword(phone,password);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
        loginTask.executeOnCachedPool(new String[]{phone, "2", "86"});
    }

    /**
     * 调用登录接口【帐号密码登录】
     *
     * @param phone    手机号
     * @param password 密码
     */
    private void loginWithPassword(String phone,String password) {
        // Shows a progress dialog while running and closes this screen when the login succeeds.
        PhoneLoginTask phoneLoginTask = new PhoneLoginTask(this);
        phoneLoginTask.setShowDialog(true);
        phoneLoginTask.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                finish();
            }
        });
        // The third argument is always an empty string; the fourth is the avatar from the last
        // security check, or empty if none returned a result.
        phoneLoginTask.executeOnCachedPool(new String[]{phone, password, "",accountLoginResult == null?"":accountLoginResult.avatarUrl});
    }


    public void onEventMainThread(LoginEvent event) {
        switch (event.type) {
            // Type 2 closes the screen; type 18 means the security check passed.
            case 2:
                finish();
                break;
            // 账号安全校验通过
            case 18:
                // 关闭可疑账号校验页面
                Activity currentActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
                // The verification page is closed only if the top activity is a WebViewActivity
                // that is not already finishing.
                if (!currentActivity.isFinishing() && currentActivity instanceof WebViewActivity) {
                    currentActivity.finish();
                }
                suspiciousChecked = true;
                // Saving the current text as the verified phone lets checkSuspiciousStatus compare
                // later edits against it. The login uses the fields as they are now, not the
                // values from the first attempt.
                suspiciousSavedPhone = emailEditText.getText().toString();
                loginWithPassword(emailEditText.getText().toString(), passwordEditText.getText().toString());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the density adaptation that AccountBaseActivity.onCreate turns on, whenever the
        // screen leaves the foreground.
        DensityUtil.restoreDensity(this);
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> params = super.buildGaExtra();
        // Adds a login_value of "2" to the parent's analytics extras for this screen.
        params.put("login_value", "2");
        return  params;
    }
}
