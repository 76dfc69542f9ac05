/*
 * An email-and-password login screen. Text watchers and focus listeners on the two fields call
 * updateButtonState, which shows the clear icons, sets text sizes and enables the login button
 * once both fields hold non-blank text. Tapping login runs submitLogin, which validates the input
 * and then hands account and password to a VerifyCodeLoginTask. LoginEvent messages drive the
 * rest: type 2 closes the screen. Type 18 closes a WebView on top, records the current email in
 * suspiciousSavedPhone and suspiciousChecked, and logs in again through performLogin. performLogin
 * reads loginResult, which checkAccount fills in.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.dilutions.navigation.RouteRequest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.model.AccountEntry;
import com.velmefen.seeyou.ui.activity.user.account.PhoneLoginTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.account.VerifyAuthTask;
import com.velmefen.seeyou.ui.activity.user.account.VerifyCodeLoginTask;
import com.velmefen.seeyou.ui.activity.user.login.layout.LoginLayoutBinder;
import com.velmefen.seeyou.ui.activity.user.password.FindPasswordByEmailActivity;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class LoginAccountFoEmailActivity extends AccountBaseActivity implements View.OnClickListener {
    private EditText emailEditText, passwordEditText;
    private Button loginButton;
    private ImageView emailClearView, passwordClearView;
    private VerifyAuthTask checkAccountTask;
    private AccountEntry loginResult;
    private View smsLoginView;
    /**
     * Set to true by the type 18 event handler. Recomputed by checkSuspiciousStatus on every email
     * edit, so it stays true only while the email field matches suspiciousSavedPhone exactly.
     */
    private boolean suspiciousChecked;//记录是否成功过安全验证，成功后所选手机号不再需要安全验证
    private String suspiciousSavedPhone;//记录是否成功过安全验证，记录当时成功安全验证的手机号
    private boolean emailFocused, passwordFocused;
    ProtocolView protocolView;
    private ProtocolView protocolBottomView;
    /**
     * Starts at 0, so the first tap is never treated as fast, because the current time is far
     * beyond 1000 ms.
     */
    private long lastClickTime; //上次点击的时间
    private final int clickIntervalMs = 1000; //点击的时间间隔


    /**
     * 判断是否快速点击
     */
    private boolean isFastClick() {
        long currentTimeMs = System.currentTimeMillis();
        // Example: taps at 10,000 ms and 10,600 ms give 600 < 1000, so the second tap is fast.
        // lastClickTime is updated even for a rejected tap, so taps every 600 ms keep being
        // rejected.
        boolean isFastClick = currentTimeMs - lastClickTime < clickIntervalMs;
        lastClickTime = currentTimeMs;
        return isFastClick;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_test_c_account_for_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is adjusted before initViews looks up its child views. A null parent view
        // skips the adjustment.
        initAccountView(getParentView());
        initViews();
        setupTitleBar();
    }

    private void initAccountView(View layoutView) {
        if (layoutView != null) {
            LoginLayoutBinder loginLayoutBinder = new LoginLayoutBinder(layoutView);
            loginLayoutBinder.adjustEmailLayout();
        }
    }

    private void setupTitleBar() {
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
        titleBarCommon.setTitle("");
        titleBarCommon.getRightTextView().setVisibility(View.VISIBLE);
        titleBarCommon.getRightTextView().setText("遇到问题");
        titleBarCommon.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (protocolView != null) {
                    protocolView.reset();
                }
                // Opens the retrieve_list route with an empty params map and no RouteRequest.
                HashMap<String, Object> params = new HashMap<>(1);
                UiInterpreter.getInstance().open("oblatia:///account/retrieve_list",params, (RouteRequest) null);
            }
        });
    }

    public static void enterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginAccountFoEmailActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // Context, so callers may pass an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initViews() {
        smsLoginView = findViewById(R.id.login_tv_sms);
        smsLoginView.setOnClickListener(this);
        emailClearView = (ImageView) findViewById(R.id.iv_login_et_email);
        emailClearView.setOnClickListener(this);
        passwordClearView = (ImageView) findViewById(R.id.iv_login_et_pwd);
        passwordClearView.setOnClickListener(this);
        findViewById(R.id.tvForgetPswd).setOnClickListener(this);
        findViewById(R.id.login_by_oversea).setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login_btn_account);
        loginButton.setOnClickListener(this);
        // Stays disabled until updateButtonState sees non-blank text in both fields.
        loginButton.setEnabled(false);
        emailEditText = (EditText) findViewById(R.id.login_et_email);
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An email edit first recomputes the safety-verification flag, then refreshes the
                // button and icons. The password watcher below only does the second step.
                checkSuspiciousStatus();
                updateButtonState();
            }
        });
        passwordEditText = (EditText) findViewById(R.id.login_et_password);
        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                emailFocused = isFocused;
                updateButtonState();
            }
        });

        // Focuses the email field and opens the keyboard 300 ms after setup, not at once.
        emailEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                emailEditText.requestFocus();
                DensityUtil.showSoftKeyboard(LoginAccountFoEmailActivity.this, emailEditText);
            }
        }, 300);

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    // When the password field gains focus while the keyboard is hidden, focus and
                    // keyboard are requested again after 300 ms. If the keyboard is already up,
                    // nothing is scheduled.
                    if (DensityUtil.isKeyboardHidden(LoginAccountFoEmailActivity.this)) {
                        passwordEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                passwordEditText.requestFocus();
                                DensityUtil.showSoftKeyboard(LoginAccountFoEmailActivity.this, passwordEditText);
                            }
                        }, 300);
                    }
                }
                passwordFocused = isFocused;
                updateButtonState();
            }
        });

        // Prefills the values stored under "phone" and "pwd". setText fires the watchers, so
        // button state and the verification flag are recomputed right away.
        if (LoginActivity.loginConfig.useSavedAccount) {
            String savePhone = LoginActivity.loginConfig.savedAccount.getString("phone");
            String savePwd = LoginActivity.loginConfig.savedAccount.getString("pwd");
            emailEditText.setText(savePhone);
            passwordEditText.setText(savePwd);
        }
        protocolView = (ProtocolView) findViewById(R.id.protocol_view);
        protocolView.showProtocolWithChildPrivacy();
        protocolBottomView = (ProtocolView) findViewById(R.id.protocol_bottom_view);
        protocolBottomView.showAuthText(false);
        // Needed when there is no saved account and no watcher has fired yet. Both focus flags are
        // still false here, so the clear icons start hidden.
        updateButtonState();

    }

    private void updateButtonState() {
        String phoneStr = emailEditText.getText().toString();
        String pwdStr = passwordEditText.getText().toString();
        // These hold true when the trimmed text has at least one character. Example: an email of
        // three spaces gives length 0, which hides the clear icon, uses size 16 and disables the
        // button.
        boolean isEmailEmpty = phoneStr.trim().length() > 0;
        boolean isPasswordEmpty = pwdStr.trim().length() > 0;
        if (isEmailEmpty) {
            // A clear icon is visible only while its field has non-blank text and has focus.
            if (emailFocused) {
                emailClearView.setVisibility(View.VISIBLE);
            } else {
                emailClearView.setVisibility(View.GONE);
            }
            emailEditText.setTextSize(18);
        } else {
            emailClearView.setVisibility(View.GONE);
            emailEditText.setTextSize(16);
        }
        if (isPasswordEmpty) {
            if (passwordFocused) {
                passwordClearView.setVisibility(View.VISIBLE);
            } else {
                passwordClearView.setVisibility(View.GONE);
            }
            passwordEditText.setTextSize(18);
        } else {
            passwordClearView.setVisibility(View.GONE);
            passwordEditText.setTextSize(16);
        }
        if (isPasswordEmpty && isEmailEmpty) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on view id. Ids not listed here do nothing.
        if (id == R.id.login_by_oversea) {
            PhoneLoginActivity.enterActivity(this);
        } else if (id == R.id.tvForgetPswd) {
            if (protocolView != null) {
                protocolView.reset();
            }
            RetrieveActivity.toRetrievePswdIntent(this);
        } else if (id == R.id.login_btn_account) {
            submitLogin();
        } else if (id == R.id.iv_login_et_email) {
            // Clearing the text fires the watcher, which hides the clear icon and disables the
            // button.
            emailEditText.setText("");
        } else if (id == R.id.iv_login_et_pwd) {
            passwordEditText.setText("");
        } else if (id == R.id.login_tv_sms) {
            if (protocolView != null) {
                protocolView.reset();
            }
            // The sms view opens FindPasswordByEmailActivity with argument 0, after resetting the
            // protocol view as the other exits do.
            FindPasswordByEmailActivity.enterActivity(this, 0);
        }
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // The fast-click check comes first, so every tap updates lastClickTime even when
        // validation would reject it. A true result from checkAgreement stops submission here.
        if (isFastClick()) {
            return;
        }
        if (protocolView.checkAgreement()) {
            return;
        }
        String account = emailEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(this, "请输入用户名~");
            return;
        }
        // Two format checks run in turn. Both show the same "邮箱有误" message, so the user cannot
        // tell which one failed.
        if (StringUtil.isInvalidAccount(account)) {
            ToastUtils.show(this, "邮箱有误");
            return;
        }
        if (!StringUtil.isEmail(account)) {
            ToastUtils.show(this, "邮箱有误");
            return;
        }

        String passWard = passwordEditText.getText().toString();
        if (passWard.equals("")) {
            ToastUtils.show(this, "请输入密码~");
            return;
        }
        // The length is checked on the untrimmed text, 6 to 16 inclusive. Example: "12345" is
        // rejected and "123456" passes.
        if (passWard.length() < 6 || passWard.length() > 16) {
            ToastUtils.show(this, "密码为6-16位");
            return;
        }
        VerifyCodeLoginTask verifyCodeLoginTask = new VerifyCodeLoginTask(this);
        // The task gets account and password as a two-element array, in that order.
        verifyCodeLoginTask.executeOnCachedPool(new String[]{account, passWard});

    }


    private void checkSuspiciousStatus() {
        String nowInputPhone = emailEditText.getText().toString();
        // Either value counting as null by StringUtils.isNull clears the flag. Before any type 18
        // event, suspiciousSavedPhone is null, so the flag stays false.
        if (StringUtils.isNull(nowInputPhone) || StringUtils.isNull(suspiciousSavedPhone)) {
            suspiciousChecked = false;
            LogUtil.debug("VelmefenActivity", "logD checkSuspiciousStatus params null nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + suspiciousSavedPhone);
        } else {
            if (!nowInputPhone.equals(suspiciousSavedPhone)) {
                suspiciousChecked = false;
            } else if (nowInputPhone.equals(suspiciousSavedPhone)) {
                suspiciousChecked = true;
            }
            LogUtil.debug("VelmefenActivity", "logD checkSuspiciousStatus nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + suspiciousSavedPhone + ",susSaveStateIsChecked=" + suspiciousChecked);
        }

    }

    //校验账号是否需要安全验证，不需要时直接登录
    private void checkAccount(final String account, final String passWard) {
        // At most one check runs at a time. A new tap is dropped while the previous task exists
        // and is not FINISHED.
        if (checkAccountTask != null && checkAccountTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        checkAccountTask = new VerifyAuthTask(this);
        checkAccountTask.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (!(result instanceof AccountEntry)) {
                    return;
                }
                // Stored so that performLogin can later pass its avatarUrl.
                loginResult = (AccountEntry) result;
                // Type 1 with a non-null nickname is treated as needing verification, and the
                // nickname string is opened as a route. Any other result logs in directly.
                if (loginResult.type == 1 && !StringUtils.isNull(loginResult.nickname)) {
                    ToastUtils.show(AppContext.getContext(),"请进行安全验证");
                    UiInterpreter.getInstance().open(loginResult.nickname);
                } else {
                    performLogin(account, passWard);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }
        });
        // Sends the account with the fixed arguments "2" and "86".
        checkAccountTask.executeOnCachedPool(new String[]{account, "2", "86"});
    }


    /**
     * Skips submitLogin's fast-click, agreement and format checks. Callers supply the account and
     * password directly.
     */
    private void performLogin(String account, String passWard) {
        PhoneLoginTask loginTask = new PhoneLoginTask(this);
        loginTask.setShowDialog(true);
        loginTask.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                finish();
            }
        });
        // Arguments are account, password, an empty string, and loginResult's avatarUrl, or ""
        // when no check result has been stored. A successful login closes this screen.
        loginTask.executeOnCachedPool(new String[]{account, passWard, "", loginResult != null ? loginResult.avatarUrl : ""});
    }

    public void onEventMainThread(LoginEvent event) {
        // Type 2 closes the screen. Type 18 means verification has completed elsewhere. Other
        // types are ignored.
        if (event.type == 2) {
            finish();
        } else if (event.type == 18) {
            //关闭顶部的WebView页面
            Activity topActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
            // Only a top activity that is not already finishing and is a WebViewActivity gets
            // closed.
            if (!topActivity.isFinishing()) {
                if (topActivity instanceof WebViewActivity) {
                    topActivity.finish();
                }
            }
            //记录安全验证状态，直接再触发登录
            suspiciousChecked = true;
            // Records the email shown now, so later edits away from it clear suspiciousChecked
            // through checkSuspiciousStatus. The login retry then uses whatever the fields
            // currently hold.
            suspiciousSavedPhone = emailEditText.getText().toString();
            performLogin(emailEditText.getText().toString(), passwordEditText.getText().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses the foreground, including when it
        // navigates to another screen.
        DensityUtil.hideSoftKeyboard(this);
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> map = super.buildGaExtra();
        // Adds login_value "2" to the map from the base class and returns that same map.
        map.put("login_value", "2");
        return map;
    }

}
