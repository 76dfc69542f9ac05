/*
 * Implements a phone login screen with two modes: an SMS verification code and a password. All
 * three inputs report text and focus changes to updateButtonStates. That method recomputes the
 * button enablement, the clear-icon visibility and the text sizes, then pushes the current input
 * to the VerifyManager and LoginManager models. onClick routes taps to the country picker, the
 * clear buttons, the reset page, the code request, the submit and the mode toggle. A code request
 * runs requestSmsCode, then an optional verification, then sendSmsCode, and a successful send
 * starts a one-second countdown posted on smsButton. The countdown and the counting flag together
 * keep the code button disabled until the countdown reaches zero. The views are built in initView,
 * and onDestroy removes the pending countdown and the listeners.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.account.CheckSmsCountdownTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeData;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.activity.user.login.layout.LoginLayoutBinder;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginManager;
import com.velmefen.seeyou.ui.activity.user.login.model.VerifyManager;
import com.velmefen.seeyou.ui.activity.user.password.PasswordController;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 登录页
 */
public class LoginTestCAFragment extends PeriodBaseFragment implements android.view.View.OnClickListener {

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private EditText passwordEdit;
    /**
     * true means SMS-code mode and false means password mode. Only togglePasswordMode flips it.
     */
    private boolean smsLoginMode = true;
    private TextView smsButton;
    private ImageView clearPhoneButton, clearSmsButton;
    TextView countryCodeText;
    private Button loginBySmsButton;
    /**
     * These mirror the focus listeners. They decide clear-icon visibility and which field gets
     * focus when the mode is toggled.
     */
    private boolean phoneFocused, passwordFocused, smsFocused;
    private Activity activity;
    private ThirdPartyLoginController loginController;
    private ProtocolView protocolView;
    private ProtocolView bottomProtocolView;
    /**
     * submitLogin and requestSmsCode both check this timestamp through isFastClick. A tap on
     * either one within a second of the other is therefore also dropped.
     */
    private long lastClickTime;
    // 密码/短信登录 整体布局
    private View smsLayout;
    private View pwdLayout;
    private TextView passwordClickText;
    LoginManager passwordModel;
    VerifyManager smsModel;
    /**
     * This holds digits only, with no "+", and defaults to 86. countryCodeText shows the same code
     * with a "+".
     */
    String countryCode = "86";
    private final int resendIntervalMs = 1000;
    /**
     * Each run decrements countdown. While the result is above zero, the runnable shows the new
     * value and reposts itself on smsButton. At zero it clears counting and re-enables the button.
     * For example, from 2 one run shows "1s" and reposts, and the next run reaches 0 and restores
     * the button.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                counting = true;
                updateSmsButton(false, countdown);
                if (smsButton != null) {
                    smsButton.postDelayed(this, resendIntervalMs);
                }
            } else {
                counting = false;
                updateSmsButton(true, 0);
            }
        }
    };
    private View clearPwdButton;
    private View smsLoginTab;
    private int countdown = 60;

    /**
     * While this is true, updateSmsButton ignores enable requests. Typing a valid phone during the
     * countdown therefore cannot re-enable the code button.
     */
    private boolean counting = false;

    /**
     * Returns true when less than 1000 ms have passed since the previous call. lastClickTime is
     * updated even when the click is rejected, so taps every 900 ms keep being rejected.
     */
    private boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < 1000L) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Enabling shows the red "get code" text. Disabling shows grey text and, unless countdown is
     * -1, the remaining seconds. A -1 disables the button while leaving its current text
     * untouched.
     */
    public void updateSmsButton(boolean enabled, int countdown) {
        if (smsButton == null) return;
        if (enabled && counting) return;
        if (enabled) {
            smsButton.setTextColor(activity.getResources().getColor(R.color.red_b));
            smsButton.setClickable(true);
            smsButton.setText("获取短信验证码");
        } else {
            smsButton.setClickable(false);
            if (countdown != -1) {
                smsButton.setText("重新获取(" + countdown + "s)");
            }
            smsButton.setTextColor(activity.getResources().getColor(R.color.black_c));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginController.resetAndDismiss();
        ThirdPartyLoginController.sSkipStatistics = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginController.unregisterEvent();
        // This stops a running countdown so the runnable does not fire after destruction. It
        // relies on initView having bound smsButton.
        smsButton.removeCallbacks(countdownRunnable);
        CountryCodeActivity.cancelCountryCodeListener();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        titleBarCommon.setVisibility(View.GONE);
        initLoginTitle(rootView);
        initViews(rootView);
    }

    private void initLoginTitle(View rootView) {
        if (rootView != null) {
            new LoginLayoutBinder(rootView).adjustSmsLayout();
        }
    }

    public void refreshProtocol() {
        if (protocolView != null) {
            protocolView.reset();
        }
    }

    private void initViews(View rootView) {
        smsModel = new VerifyManager();
        passwordModel = new LoginManager();
        passwordClickText = (TextView) rootView.findViewById(R.id.login_et_password_click);
        passwordClickText.setOnClickListener(this);
        pwdLayout = rootView.findViewById(R.id.ll_root_pwd);
        // The password layout starts hidden to match the initial smsLoginMode value of true.
        pwdLayout.setVisibility(View.GONE);
        smsLayout = rootView.findViewById(R.id.ll_root_sms);
        countryCodeText = rootView.findViewById(R.id.tv_new_country_code);
        clearSmsButton = (ImageView) rootView.findViewById(R.id.iv_login_et_sms);
        clearPwdButton = rootView.findViewById(R.id.iv_login_et_pwd);
        clearPhoneButton = (ImageView) rootView.findViewById(R.id.iv_enter_all_del);
        clearPhoneButton.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        clearSmsButton.setOnClickListener(this);
        clearPwdButton.setOnClickListener(this);
        // The third-party controller is built here, so onResume and onDestroy depend on initView
        // having run before them.
        loginController = new ThirdPartyLoginController(getActivity(), rootView);
        loginController.setLoginCallback(LoginActivity.loginListener);
        loginController.bindViews(1);
        smsCodeEdit = (EditText) rootView.findViewById(R.id.login_et_sms);
        passwordEdit = (EditText) rootView.findViewById(R.id.login_et_password);
        phoneEdit = (EditText) rootView.findViewById(R.id.login_et_phone);

        // 使用同一个 TextWatcher 实例，只写校验逻辑一次
        TextWatcher commonWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStates();
            }
        };

        // 格式化手机号的监听器单独使用
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                formatPhoneNumber(s, start, before);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStates();
            }
        };

        // 将同一个监听器附加到验证码和密码输入框
        smsCodeEdit.addTextChangedListener(commonWatcher);
        passwordEdit.addTextChangedListener(commonWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                phoneFocused = hasFocus;
                updateButtonStates();
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                passwordFocused = hasFocus;
                updateButtonStates();
            }
        });
        smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                smsFocused = hasFocus;
                updateButtonStates();
            }
        });

        loginBySmsButton =  rootView.findViewById(R.id.login_btn_by_sms);
        loginBySmsButton.setOnClickListener(this);
        // The button starts disabled, and only updateButtonStates enables it.
        loginBySmsButton.setEnabled(false);

        smsButton = (TextView) rootView.findViewById(R.id.login_tv_sms);
        smsButton.setOnClickListener(this);

        smsLoginTab =  rootView.findViewById(R.id.login_tv_pwd);
        smsLoginTab.setOnClickListener(this);

        protocolView = (ProtocolView) rootView.findViewById(R.id.protocol_view);
        protocolView.showProtocolWithChildPrivacy();
        bottomProtocolView = (ProtocolView) rootView.findViewById(R.id.protocol_bottom_view);
        bottomProtocolView.showAuthText(true);

        // This first pass applies the empty-input state to every button, icon and text size.
        updateButtonStates();
    }

    /**
     * Rebuilds the text with spaces after the 3rd and 7th digits. For example, "13812345678"
     * becomes "138 1234 5678". Spaces at indexes 3 and 8 of the input are kept as typed, and any
     * other space is dropped.
     */
    private void formatPhoneNumber(CharSequence s, int start, int count) {
        if (s == null || s.length() == 0) return;
        StringBuilder formatted = new StringBuilder();

        for (int i = 0; i < s.length(); i++) {
            // 第 3、8 位原样保留，其余位置跳过空格；长度到 4 或 9 时在末位前补空格
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                formatted.append(s.charAt(i));
                if ((formatted.length() == 4 || formatted.length() == 9)
                        && formatted.charAt(formatted.length() - 1) != ' ') {
                    formatted.insert(formatted.length() - 1, ' ');
                }
            }
        }

        if (!formatted.toString().equals(s.toString())) {
            // The caret is placed one past the edit start and then moved for space changes. For
            // example, typing a 4th digit into "138" gives start 3 and count 0, and
            // formatted.charAt(3) is a space. The selection becomes 5, just after the new digit in
            // "138 1".
            int selection = start + 1;
            // 处理空格导致的光标偏移
            if (formatted.charAt(start) == ' ') {
                if (count == 0) {
                    selection += 1; // 添加了空格，需要向后移动光标
                } else {
                    selection -= 1; // 删除了空格，需要向前移动光标
                }
            } else if (count == 1) {
                // 删除操作，光标向前移动
                selection -= 1;
            }

            // The text is replaced only when formatting changed it. This keeps the re-entrant
            // watcher call from looping.
            phoneEdit.setText(formatted.toString());
            phoneEdit.setSelection(selection);
        }
    }

    /**
     * In SMS mode the code button enables at exactly 11 digits for +86, or at 5 or more digits for
     * other codes. The login button then needs exactly 6 code characters. In password mode any
     * non-blank password enables the same login button. For example, "138 1234 567" gives 10
     * digits under +86, so the code button is disabled with its text kept.
     */
    final void updateButtonStates() {
        // getPhoneNumber strips the formatting spaces, so the length counts digits only.
        int phoneLength = getPhoneNumber().trim().length();
        boolean hasPhone = phoneLength > 0;
        boolean hasPassword = getPassword().trim().length() > 0;
        final int smsLength = getSmsCode().trim().length();
        boolean hasCode = smsLength > 0;

        if (smsLoginMode) {
            if (hasPhone) {
                if (countryCode.equals("86")) {
                    if (phoneLength == 11) {
                        updateSmsButton(true, 0);
                    } else {
                        updateSmsButton(false, -1);
                    }
                } else {
                    if (phoneLength >= 5) {
                        updateSmsButton(true, 0);
                    } else {
                        updateSmsButton(false, -1);
                    }
                }
            } else {
                updateSmsButton(false, -1);
            }
            if (hasCode) {
                if (smsLength == 6) {
                    loginBySmsButton.setEnabled(true);
                } else {
                    loginBySmsButton.setEnabled(false);
                }
                if (smsFocused) {
                    clearSmsButton.setVisibility(View.VISIBLE);
                } else {
                    clearSmsButton.setVisibility(View.GONE);
                }
            } else {
                clearSmsButton.setVisibility(View.GONE);
                loginBySmsButton.setEnabled(false);
            }
        } else {
            if (hasPassword) {
                loginBySmsButton.setEnabled(true);
                if (passwordFocused) {
                    clearPwdButton.setVisibility(View.VISIBLE);
                } else {
                    clearPwdButton.setVisibility(View.GONE);
                }
            } else {
                clearPwdButton.setVisibility(View.GONE);
                loginBySmsButton.setEnabled(false);
            }
        }
        if (hasPhone) {
            if (phoneFocused) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
        } else {
            clearPhoneButton.setVisibility(View.GONE);
        }
        // Filled fields use 18 sp and empty fields use 16 sp, and each field is sized
        // independently.
        if (hasPhone) {
            phoneEdit.setTextSize(18f);
        } else {
            phoneEdit.setTextSize(16f);
        }
        if (hasPassword) {
            passwordEdit.setTextSize(18f);
        } else {
            passwordEdit.setTextSize(16f);
        }
        if (hasCode) {
            smsCodeEdit.setTextSize(18f);
        } else {
            smsCodeEdit.setTextSize(16f);
        }

        // Running this last gives both models the latest phone, code text and password on every
        // change.
        refreshModels();

    }

    /**
     * The displayed country code text, including its "+", is passed to the SMS model, as its
     * security check stored it; the password model compares the typed password.
     */
    private void refreshModels() {
        smsModel.checkSameAccount(getPhoneNumber(), getCountryCodeText());
        passwordModel.checkSameCredentials(getPhoneNumber(), getPassword());
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_login_test_c_a_sms;
    }

    /**
     * 密码框 获取验证码 切换 按钮等点击事件
     * */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_new_country_code) {
            CountryCodeActivity.enterActivity(activity, new CountryCodeData.OnCountrySelectedListener() {
                @Override
                public void onCountrySelected(String country, String countryCode) {
                    countryCodeText.setText("+" + countryCode);
                    LoginTestCAFragment.this.countryCode = countryCode;
                    if (StringUtils.isEmpty(getPhoneNumber())) {
                        BindingController.getInstance(AppContext.getContext()).toggleKeyboardDelayed();
                    }
                    updateButtonStates();
                }
            });
        } else if (id == R.id.iv_enter_all_del) {
            // Clearing the field fires its watcher, which recomputes the states, so no explicit
            // update is needed here.
            phoneEdit.setText("");
        } else if (id == R.id.iv_login_et_sms) {
            smsCodeEdit.setText("");
        } else if (id == R.id.login_tv_pwd) {
            // The view stored as smsLoginTab opens the password reset page.
            PasswordController.getInstance().openResetPage(AppContext.getContext());
        } else if (id == R.id.iv_login_et_pwd) {
            passwordEdit.setText("");
        } else if (id == R.id.login_tv_sms) {
            requestSmsCode();
        } else if (id == R.id.login_btn_by_sms) {
            submitLogin();
        } else if (id == R.id.login_et_password_click) {
            togglePasswordMode();
        }
    }

    private void submitLogin() {
        // When checkAgreement returns true, submission stops before anything else. The event is
        // logged and the keyboard hidden before the fast-click check, so a rejected double tap is
        // still logged.
        if (protocolView.checkAgreement()) return;
        EventTracker.onEventLog("2", "dlycfa_dl");
        DensityUtil.hideSoftInput(getActivity());
        if (isFastClick()) return;

        if (smsLoginMode) {
            // Both paths receive the space-free phone and the country code without the "+".
            smsModel.verifyCode(activity, getPhoneNumber(), getSmsCode(), countryCode);
        } else {
            passwordModel.login(activity, getPhoneNumber(), getPassword(), countryCode);
        }
    }

    private void requestSmsCode() {
        if (isFastClick()) return;

        String phone = getPhoneNumber();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(activity," 请输入手机号码哦~");
            return;
        }
        // A minimum length of 11 is enforced only for +86. Other codes only need a non-empty phone
        // here.
        if ("86".equals(countryCode)) {
            if (phone.length() < 11) {
                ToastUtils.show(activity,"请输入正确的手机号码");
                return;
            }
        }

        // An already verified model sends the code at once. Otherwise verifyAndRun is given
        // sendSmsCode to run as its follow-up.
        if (smsModel.isVerified()) {
            sendSmsCode();
        } else {
            smsModel.verifyAndRun(activity, phone, countryCode, new Runnable() {
                @Override
                public void run() {
                    sendSmsCode();
                }
            });
        }
    }


    /**
     * The states are recomputed for the new mode first. The focus flags are then copied before the
     * layouts change visibility, because hiding the focused field can move focus and rewrite those
     * flags through the listeners.
     */
    private void togglePasswordMode() {
        smsLoginMode = !smsLoginMode;
        updateButtonStates();
        boolean phoneFoc = phoneFocused;
        boolean passwordFoc = passwordFocused;
        boolean smsFoc = smsFocused;
        if (smsLoginMode) {
            smsLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
            passwordClickText.setHint("用密码登录");
            // Focus moves to the counterpart of the field being hidden, or back to the phone field
            // if that had focus.
            if (passwordFoc) {
                smsCodeEdit.requestFocus();
            } else if (phoneFoc) {
                phoneEdit.requestFocus();
            }
        } else {
            smsLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);
            passwordClickText.setHint("用短信验证码登录");
            if (smsFoc) {
                passwordEdit.requestFocus();
            } else if (phoneFoc) {
                phoneEdit.requestFocus();
            }
        }
    }


    @NotNull
    private String getSmsCode() {
        return smsCodeEdit.getText().toString();
    }


    @NotNull
    private String getPassword() {
        return passwordEdit.getText().toString();
    }

    @NotNull
    private String getCountryCodeText() {
        return countryCodeText.getText().toString();
    }

    private void sendSmsCode() {
        // A new task is created on every send. Its callback starts the countdown only on success,
        // and errors are left to the base callback.
        CheckSmsCountdownTask observerController = new CheckSmsCountdownTask(getActivity());
        observerController.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object o) {
                // A numeric result replaces the countdown start. Otherwise it starts from 60.
                // The first tick shows immediately and the rest follow every second, so a
                // start of 60 shows 59s at once, then 58s a second later.
                super.onSuccess(o);
                smsCodeEdit.requestFocus();
                if (o instanceof Integer) {
                    countdown = (int) o;
                } else {
                    countdown = 60;
                }
                // counting is set before the first tick, so any later updateButtonStates call
                // cannot re-enable the button mid-countdown.
                counting = true;
                updateSmsButton(false, --countdown);
                smsButton.postDelayed(countdownRunnable, resendIntervalMs);
            }

            @Override
            public void onError(String exceptionMessage) {
                super.onError(exceptionMessage);
            }
        });
        observerController.executeOnCachedPool(new String[]{getPhoneNumber(), countryCode});
    }

    @NotNull
    final String getPhoneNumber() {
        // Trims the text and removes every space, so "138 1234 5678" yields "13812345678".
        return phoneEdit.getText().toString().trim().replaceAll(" ", "");
    }

    /**
     * Every LoginEvent goes to both models. The SMS model may trigger sendSmsCode through the
     * runnable and receives the displayed "+"-prefixed code text. The password model receives the
     * bare countryCode.
     */
    public void onEventMainThread(LoginEvent event) {
        smsModel.handleThirdParty(event, getPhoneNumber(), getCountryCodeText(), new Runnable() {
            @Override
            public void run() {
                sendSmsCode();
            }
        });

        passwordModel.handleRedirect(activity, event, getPhoneNumber(), getPassword(), countryCode);

    }
}
