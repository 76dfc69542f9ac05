/*
 * Phone-binding screen. The user picks a country code, types a phone number, requests an SMS code,
 * and submits the code (plus a password when passwordRequired is set) through BindAccountTask.
 * Four TextWatchers keep filled flags and enable the login button only when every required field
 * is non-empty. Clicks are passed to AspectJFixAspect.aroundOnClick in closures, and the click
 * logic lives in the static handleClick methods. AccountEvent results arrive in onEventMainThread,
 * and the static sCallback hears onSuccess or onError when the screen closes.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.user.account.BindAccountTask;
import com.velmefen.seeyou.ui.activity.user.account.RiskCheckTask;
import com.velmefen.seeyou.ui.activity.user.account.SendVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Timer;

public class BindingByMsgActivity extends AccountBaseActivity implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Static, so it is shared by all instances. Each buildIntent call overwrites it, with null
     * when no callback is given, and onDestroy clears it.
     */
    private static SmsCallback sCallback;
    private BindUiConfig config;
    private TextView tipText;
    private TextView tipHuifuText;
    /**
     * Package-private so the skip listener can set it. It makes finishWithCallback report
     * onSuccess instead of onError when no SMS was sent.
     */
    boolean skipped;
    private boolean changePhone;//是否是修改手机号类型
    private RelativeLayout cardLayout;
    private ImageView lookIcon;
    private RelativeLayout passwordLayout;
    private TextView hintText;
    private View divider;
    TextView countryCodeText;
    EditText phoneEdit;
    private Button resendButton;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private Activity activity;
    private TextView tataTipText;
    /**
     * Numeric code without '+', written by the country picker listener. sendSmsCode and
     * submitBinding parse it with Integer.parseInt, so non-numeric text would throw
     * NumberFormatException there.
     */
    String countryCode = "86";
    private Timer timer;
    /**
     * 国家码是否已经填写
     */
    private boolean countryCodeFilled = false;
    /**
     * 电话号码是否填写
     */
    private boolean phoneFilled = false;
    /**
     * 验证码是否填写
     */
    private boolean codeFilled = false;
    /**
     * 密码框是否填写
     */
    private boolean passwordFilled = false;
    /**
     * 短信验证倒计时秒数
     */
    private int smsCountdown = 0;
    /**
     * 0:无密码 1:有密码
     */
    private int passwordMode = 0;
    /**
     * 需不需要使用密码框
     */
    private boolean passwordRequired = false;
    /**
     * 密码是否可见
     */
    private boolean passwordVisible = false;
    /**
     * 是否发送了验证码短信
     */
    private boolean smsSent;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BindingByMsgActivity.java", BindingByMsgActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity", "android.view.View", "v", "", "void"), 464);
    }

    /**
     * 客户端唤起输入手机号页面
     */
    public static void enterActivity(Context context, BindUiConfig config) {
        // Launching without a callback also clears any sCallback left by an earlier launch.
        context.startActivity(buildIntent(context, config, null));
    }

    public static void enterActivity(Context context, BindUiConfig config, SmsCallback callback) {
        context.startActivity(buildIntent(context, config, callback));
    }

    /**
     * Only config travels in the Intent; the callback goes into the static sCallback.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    private static Intent buildIntent(Context context, BindUiConfig config, SmsCallback callback) {
        Intent intent = new Intent();
        intent.setClass(context, BindingByMsgActivity.class);
        intent.putExtra("config", config);
        sCallback = callback;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bindingphone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. readIntentConfig sets config, which setupTitleBar and setupViews
        // read. bindViews fills the view fields before setupViews and bindListeners use them.
        activity = this;
        readIntentConfig();
        setupTitleBar();
        bindViews();
        setupViews();
        bindListeners();
    }

    private void readIntentConfig() {
        Intent intent = getIntent();
        if (intent != null) {
            config = (BindUiConfig) intent.getSerializableExtra("config");
            // A missing extra falls back to a default BindUiConfig, so later reads of config
            // fields do not hit null.
            if (config == null) {
                config = new BindUiConfig();
            }
            changePhone = config.isChangePhone;
        }
    }

    //如果设置了跳入开关项.则需要显示跳过.否则隐藏
    private void setupTitleBar() {
        titleBarCommon.setTitle("手机绑定");
        // The left button goes through finishWithCallback, so it follows the same confirm and
        // callback rules as the back key.
        titleBarCommon.setLeftButtonListener(new BindingByMsgActivity$1(this));
        boolean needSkip = false;
        // Skip needs from == 3 plus the matching switch at 0: loginType 1 checks
        // getOthLoginIsForce and loginType 2 checks getEmailIsForce. For example, from 3,
        // loginType 2 and an email switch of 1 give no skip.
        if (config.from == 3) {
            Context context = getApplicationContext();
            int otherKaiguan = DoorCommonController.getInstance().getOthLoginIsForce(context);
            int emailKaiguan = DoorCommonController.getInstance().getEmailIsForce(context);

            if ((config.loginType == 1 && otherKaiguan == 0)
                    || (config.loginType == 2 && emailKaiguan == 0)) {
                needSkip = true;
            }
        }
        if (needSkip) {
            titleBarCommon.setRightText("跳过").setRightTextListener(new BindingByMsgActivity$4(this));
        }
    }

    private void bindViews() {
        cardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
        loginButton = (Button) findViewById(R.id.edit_btn_login);
        loginButton.setEnabled(false);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
        lookIcon = (ImageView) findViewById(R.id.ivLook);
        hintText = (TextView) findViewById(R.id.tvTxt);
        divider = findViewById(R.id.line);
        resendButton = (Button) findViewById(R.id.btn_afresh);
        codeEdit = (EditText) findViewById(R.id.ed_code);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        tataTipText = (TextView) findViewById(R.id.tv_bindphone__tata_tip);
        tipHuifuText = (TextView) findViewById(R.id.tv_bindphone__tata_tip_huifu);
        tipText = (TextView) findViewById(R.id.tv_bindphone_tip);
    }

    private void setupViews() {
        // Type 0 hides the hint and its divider; any other value shows both.
        if (config.type == 0) {
            hintText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        // From 0, 3 or 8 shows only the tata tip, and 4 shows only tipText. From 5 shows the tata
        // and reply tips. From 7 and any other value rewrite the reply tip text and show both
        // tips.
        if (config.from == 0 || config.from == 3 || config.from == 8) {
            tataTipText.setVisibility(View.VISIBLE);
            tipHuifuText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        } else if (config.from == 4) {
            tipHuifuText.setVisibility(View.GONE);
            tataTipText.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        } else if (config.from == 5) {
            tataTipText.setVisibility(View.VISIBLE);
            tipHuifuText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        } else if (config.from == 7) {
            tipHuifuText.setText("需要先绑定手机才能提取现金哦~");
            tataTipText.setText("绑定手机号码可提升帐号安全性，提现时将会进行验证。您的个人隐私将被保护，请放心绑定。");
            tataTipText.setVisibility(View.VISIBLE);
            tipHuifuText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        } else {
            tipHuifuText.setText("需要先绑定手机才能发帖回复哦~");
            tataTipText.setVisibility(View.VISIBLE);
            tipHuifuText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }
        // This runs after every branch, so the tata tip ends hidden whatever from is. Only
        // tipHuifuText and tipText keep the branch's choice.
        tataTipText.setVisibility(View.GONE);

        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        BindingController.getInstance(activity).toggleKeyboardDelayed();

        phoneEdit.postDelayed(new Runnable() {//延时获取焦点
            @Override
            public void run() {
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                phoneEdit.requestFocus();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindListeners() {
        cardLayout.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        countryCodeText.addTextChangedListener(countryCodeWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        loginButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        // This is set after countryCodeWatcher is attached so that the watcher fires and marks
        // countryCodeFilled true. Setting it earlier would leave the flag false until the user
        // picked a country.
        countryCodeText.setText("中国(+86)");
        lookIcon.setOnClickListener(this);
    }

    private void setResendEnabled(boolean enabled) {
        if (resendButton != null) {
            resendButton.setEnabled(enabled);
        }
    }

    /**
     * Trimmed non-empty text sets the flag and enables login only when the other required flags
     * are already true. Empty text clears the flag and disables login. All four watchers share
     * this rule, so a new required field needs its flag checked in each of them.
     */
    private TextWatcher countryCodeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                countryCodeFilled = true;
                if (passwordRequired) {
                    if (phoneFilled && passwordFilled && codeFilled) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    if (phoneFilled && codeFilled) {
                        loginButton.setEnabled(true);
                    }
                }

            } else {
                countryCodeFilled = false;
                loginButton.setEnabled(false);
            }
        }
    };
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                phoneFilled = true;
                // A non-empty phone also enables resend, but only when the country is set and no
                // countdown runs (smsCountdown is 0). Clearing the phone disables both buttons.
                if (countryCodeFilled && smsCountdown == 0) {
                    setResendEnabled(true);
                }
                if (passwordRequired) {
                    if (countryCodeFilled && passwordFilled && codeFilled) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    if (countryCodeFilled && codeFilled) {
                        loginButton.setEnabled(true);
                    }
                }
            } else {
                phoneFilled = false;
                loginButton.setEnabled(false);
                setResendEnabled(false);
            }
        }
    };
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            SkinManager.getInstance();
            if (s.toString().trim().length() != 0) {
                codeFilled = true;
                // With passwordRequired false, the password box is ignored. For example, country,
                // phone and code filled enables login even with an empty password.
                if (passwordRequired) {
                    if (countryCodeFilled && passwordFilled && phoneFilled) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    if (countryCodeFilled && phoneFilled) {
                        loginButton.setEnabled(true);
                    }
                }
            } else {
                codeFilled = false;
                loginButton.setEnabled(false);
            }
        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            SkinManager.getInstance();
            if (s.toString().trim().length() != 0) {
                passwordFilled = true;
                // This watcher never checks passwordRequired. Typing a password still enables
                // login once the other three fields are filled.
                if (countryCodeFilled && codeFilled && phoneFilled) {
                    loginButton.setEnabled(true);
                }
            } else {
                passwordFilled = false;
                loginButton.setEnabled(false);
            }
        }
    };

    /**
     * The closure carries this, the view and the join point, in that order. Any throwable from the
     * advice is rethrown unchanged through rethrow.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new BindingByMsgActivityClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(BindingByMsgActivity target, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.ivLook) {
            if (!target.passwordVisible) {
                target.passwordVisible = true;
                target.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                SkinManager.getInstance().setDrawable(target.lookIcon, R.drawable.tel_secret_up);
            } else {
                target.passwordVisible = false;
                target.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                SkinManager.getInstance().setDrawable(target.lookIcon, R.drawable.tel_secret);
            }
            // Moves the cursor back to the end of the text after the input type changes.
            int len = target.passwordEdit.getText().toString().length();
            target.passwordEdit.setSelection(len);
        } else if (id == R.id.edit_btn_login) {
            if (target.loginButton.isEnabled()) {
                target.submitBinding();
            }
        } else if (id == R.id.edit_rl_card) {
            // The picked country comes back through BindingByMsgActivity$10, which writes
            // countryCode and countryCodeText on target.
            CountryCodeActivity.enterActivity(target.activity, new BindingByMsgActivity$10(target));
        } else if (id == R.id.btn_afresh) {
            // Only the phone is checked here; sendSmsCode repeats the country, phone and network
            // checks.
            if (StringUtils.isEmpty(target.phoneEdit.getText().toString())) {
                ToastUtils.showToast(target, " 请输入手机号码哦~");
                return;
            }
            // When the DoorConfig status "secure_image_click" is on, RiskCheckTask runs first with
            // the phone. BindingByMsgActivity$11 then chooses between the validation page and
            // sending the code. Otherwise the code is sent at once with an empty second-verify
            // value.
            if (DoorConfig.getStatus(target.context, "secure_image_click")) {
                RiskCheckTask riskCheckTask = new RiskCheckTask(target);
                riskCheckTask.setCallback(new BindingByMsgActivity$11(target));
                riskCheckTask.executeOnCachedPool(new String[]{target.phoneEdit.getText().toString()});
            } else {
                target.sendSmsCode("");
            }
        }
    }

    /**
     * 发送短信
     */
    void sendSmsCode(String secondVerify) {
        String phone = phoneEdit.getText().toString();
        String tempCountryCode = this.countryCode;
        // The checks stop at the first failure with a toast, in this order: country code, then
        // phone, then network.
        if (StringUtils.isEmpty(tempCountryCode)) {
            ToastUtils.showToast(this, " 请选择国家区号哦~");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, " 请输入电话号码哦~");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "网络连接失败，请检查网络~");
            return;
        }
        // For example, "86" parses to 86; non-numeric text would throw NumberFormatException.
        int countryCode = Integer.parseInt(tempCountryCode);
        // Set before the request completes. From here on, leaving the screen asks for confirmation
        // until an AccountEvent of type 10, 11 or 13 clears the flag.
        smsSent = true;
        SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask(this);
        sendVerifyCodeTask.needPassCheck = changePhone;
        sendVerifyCodeTask.phone = phone;
        sendVerifyCodeTask.areaCode = countryCode;
        sendVerifyCodeTask.ticket = config.ticket;
        sendVerifyCodeTask.executeOnCachedPool(new String[]{secondVerify});
    }

    private void submitBinding() {
        String rawPhone = phoneEdit.getText().toString();
        String rawCode = codeEdit.getText().toString();
        String rawPassword = passwordEdit.getText().toString();
        // validateBinding returns true when input is rejected, so true means stop.
        if (validateBinding(rawCode, rawPassword)) {
            return;
        }
        int countryCode = Integer.parseInt(this.countryCode);
        //请求绑定
        BindAccountTask bindAccountTask = new BindAccountTask(this);
        bindAccountTask.loginMode = changePhone;
        bindAccountTask.isPrimary = config.isDoubleValidate;
        bindAccountTask.account = rawPhone;
        bindAccountTask.accountType = countryCode;
        bindAccountTask.password = rawCode;
        bindAccountTask.areaCode = config.ticket;
        bindAccountTask.verifyCode = rawPassword;
        bindAccountTask.bindType = passwordMode;
        bindAccountTask.executeOnCachedPool();
    }

    /**
     * Returns true after showing a toast when input fails, and false when the request may be sent.
     * The code must be non-empty and all digits. The password is checked only when
     * passwordRequired is set: it must be 6 to 16 characters, contain no blanks, and pass
     * StringUtils.isLetterAndDigit. For example, "abc12" fails on length with "密码为6-16位".
     */
    private boolean validateBinding(String code, String password) {
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast(activity, "请输入手机接收到的验证码~");
            return true;
        }
        if (!StringUtil.isDigitsOnly(code)) {
            ToastUtils.showToast(activity, "验证码有误~");
            return true;
        }
        if (passwordRequired) {
            if (StringUtils.isEmpty(password)) {
                ToastUtils.showToast(activity, "请输入密码~");
                return true;
            }
            if (password.length() < 6 || password.length() > 16) {
                ToastUtils.showToast(activity, "密码为6-16位");
                return true;
            }
            if (StringUtils.containsBlank(password)) {
                ToastUtils.showToast(activity, "密码中不能含有空格或回车哦~");
                return true;
            }
            if (!StringUtils.isLetterAndDigit(password)) {
                ToastUtils.showToast(activity, "请使用数字+字母的形式，提高密码安全性哦~");
                return true;
            }
        }
        return false;
    }

    /**
     * The exit path shared by back, the title-bar back button and skip. With an SMS sent, a dialog
     * asks first: "返回" reports onError(null) and finishes, while "等待" only closes the dialog.
     * Without an SMS, skipped chooses onSuccess(null) over onError(null), then the screen
     * finishes. Exceptions are printed, not thrown.
     */
    final void finishWithCallback() {
        try {
            DensityUtil.hideSoftInput(this);
            if (smsSent) {
                final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "验证码短信可能略有延迟，确定返回并重新开始？");
                dialog.setButtonOkText("返回");
                dialog.setButtonCancleText("等待");
                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        if (sCallback != null) {
                            sCallback.onError(null);
                        }
                        finish();
                    }

                    @Override
                    public void onCancle() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                if (skipped) {
                    if (sCallback != null) {
                        sCallback.onSuccess(null);
                    }
                } else {
                    if (sCallback != null) {
                        sCallback.onError(null);
                    }
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown for event type 11. setCancelable(false) keeps the dialog up until its button is
     * pressed, which finishes this screen and opens UserSafeActivity.
     */
    private void showBindSuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, "绑定手机号修改成功", "您可以通过新手机号登录青禾，旧手机号将会失效");
        dialog.setCancelable(false);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                finish();
                UserSafeActivity.enterActivity(activity, false, UserSafeActivity.class);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.showOneButton();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(int mode) {
        try {
            // passwordMode 0 hides the password box and clears passwordRequired; 1 shows the box
            // and requires it. The mode argument is the countdown in seconds and goes to
            // updateCountdown.
            if (passwordMode == 0) {
                passwordRequired = false;
                passwordLayout.setVisibility(View.GONE);
            } else if (passwordMode == 1) {
                passwordRequired = true;
                passwordLayout.setVisibility(View.VISIBLE);
            }
            updateCountdown(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCountdown(int countdown) {
        // A positive value shows the seconds left on the resend button and disables it; zero or
        // less enables it. A timer is created only when none is running. For example, 60 gives
        // SmsCountDownTimer(60000, 1000). If a timer already runs, only smsCountdown is reset and
        // the running timer keeps its length.
        smsCountdown = countdown;
        if (smsCountdown <= 0) {
            setResendEnabled(true);
        } else {
            resendButton.setText(getResources().getString(R.string.txt_send_sms_again, smsCountdown));
            setResendEnabled(false);
        }
        if (smsTimer == null) {
            smsTimer = new SmsCountDownTimer(smsCountdown * 1000, 1000);
            smsTimer.start();
        }
    }

    private SmsCountDownTimer smsTimer;

    /**
     * 短信重新获取倒计时
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (resendButton.isEnabled()) {
                setResendEnabled(false);
            }
            smsCountdown--;
            if (smsCountdown <= 0) {
                resendButton.setText("重新获取");
                setResendEnabled(true);
            } else {
                resendButton.setText(getResources().getString(R.string.txt_send_sms_again, smsCountdown));
            }
        }

        @Override
        public void onFinish() {
            setResendEnabled(true);
            // Clearing the reference lets the next updateCountdown start a fresh timer.
            smsTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops ticks from touching the views after destroy. The static
        // sCallback and the country picker listener are dropped too.
        cancelTimer();
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        sCallback = null;
        CountryCodeActivity.cancelCountryCodeListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DensityUtil.hideSoftInput(this);
    }

    @Override
    public void onBackPressed() {
        cancelTimer();
        finishWithCallback();
    }

    /**
     * This cancels only the unused java.util.Timer; onDestroy cancels smsTimer.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void onEventMainThread(AccountEvent e) {
        // Type 10 clears smsSent, reports onSuccess("") and finishes. Type 11 clears smsSent and
        // shows the success dialog. Type 12 starts the countdown, and 13 only clears smsSent. Type
        // 15 finishes the Activity holding the top web view, if any, then sends the code. Other
        // types are ignored.
        if (e.type == 10) {
            smsSent = false;
            if (sCallback != null) {
                sCallback.onSuccess("");
            }
            finish();
        } else if (e.type == 11) {
            smsSent = false;
            showBindSuccessDialog();
        } else if (e.type == 12) {
            // data must be a HashMap with an Integer under "time"; a missing key fails when it is
            // unboxed.
            HashMap<String, Object> map = (HashMap<String, Object>) e.data;
            startCountdown((int) map.get("time"));
        } else if (e.type == 13) {
            smsSent = false;
        }else if(e.type == 15){
            CustomWebView mCustomWebView  = ProtocolUIManager.getInstance().getTopWebView();
            if (mCustomWebView!=null&&mCustomWebView.getContext() instanceof Activity){
                Activity activity = (Activity) mCustomWebView.getContext();
                activity.finish();
            }
            sendSmsCode("");
        }
    }

    // Rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast means checked throwables leave unchanged, and the return type only lets
        // onClick write throw.
        throw (T) thrown;
    }

}
