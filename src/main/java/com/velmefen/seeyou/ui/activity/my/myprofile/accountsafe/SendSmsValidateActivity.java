/*
 * A screen that sends an SMS verification code to the bound phone and then submits that code, and
 * what it shows and sends depends on two mode flags read from the launching intent. With neither
 * flag set it rebinds the phone, and isStolen also asks for a new password. Step one calls
 * requestValidate with no code; a reply with data sets smsSent and starts the resend countdown
 * from its "time" value. Step two, reached through submit, sends the code and password, and then
 * either stores refreshed tokens and finishes, or opens BindingPhoneActivity with the returned
 * ticket. A reply with error 11000110 shows an image check whose ticket restarts step one. Clicks
 * pass through an AspectJ around advice before handleClick dispatches them.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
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
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.my.account.AccountSafeHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshStatistics;
import com.velmefen.seeyou.ui.activity.user.controller.TokenRefreshController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.password.PasswordResultListener;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 发送验证码到新手机上中转界面
 */
public class SendSmsValidateActivity extends AccountBaseActivity implements
        View.OnClickListener {

    /**
     * Built once by the static initializer and shared by every onClick call as the static half of
     * the join point handed to the aspect.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * 格式化过的手机号码
     */
    private TextView tipText;
    /**
     * 确定
     */
    private Button confirmButton;
    /**
     * 重新获取
     */
    private Button resendButton;

    private EditText codeEdit;

    private String phone;

    /**
     * When both flags are set, the tip text and the password field follow isStolen, while the
     * request's operation type follows isDoubtful (1 rather than 3).
     */
    private boolean isDoubtful; // 判断是否是修正验证码请求
    private boolean isStolen; // 判断是否是账号异常请求

    /**
     * 计时接口
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * 重新获取倒计时秒数
     */
    private int countdownSeconds = 0;

    /**
     * newsTipText is hidden in every mode. doubtfulTip is only made visible in doubtful mode and
     * otherwise keeps the layout's visibility.
     */
    private TextView newsTipText, doubtfulTip;

    private RelativeLayout passwordLayout; // 密码
    private EditText passwordEdit; // 密码
    private ImageView lookImage; // 查看密码图标
    /**
     * Starts false to match the masked input type set in initPasswordViews; handleClick flips it
     * together with the input type and the eye icon.
     */
    private boolean passwordVisible; // 密码是否可见（以明文显示）
    private TextView changePasswordTip; // 修改密码提示
    /**
     * Only consulted when neither intent flag is set: 1 turns on isStolen and 2 turns on
     * isDoubtful. A value of 2 also sends a user with no known phone to the bind page.
     */
    @ActivityProtocolExtra(value = "type")
    private int actionType; // 动作
    /**
     * True from a successful step-one reply until a successful step two; while it is true, goBack
     * asks for confirmation before leaving.
     */
    private boolean smsSent = false;
    /**
     * Only read in the stolen-mode success path, where a value of 1 posts a login event carrying
     * the new token.
     */
    private int loginFlag; // 1 代表是登录用的

    /**
     * The extra keys here must match the ones getDataIntent reads. FLAG_ACTIVITY_NEW_TASK lets a
     * context that is not an activity start the screen.
     */
    @NonNull
    private static Intent buildIntent(Context context,
                                      String bindPhoneNumber, boolean isDoubtful, boolean isStolen) {
        final Intent intent = new Intent(context,
                SendSmsValidateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone", bindPhoneNumber);
        intent.putExtra("isDoubtfulVali", isDoubtful);
        intent.putExtra("isStolen", isStolen);
        return intent;
    }

    /**
     * Opens the screen with both flags false, so actionType can still force a mode.
     */
    public static void enterActivity(final Context context,
                                     String bindPhoneNumber) {

        context.startActivity(buildIntent(context,
                bindPhoneNumber, false, false));
    }

    public static void enterActivity(final Context context,
                                     String bindPhoneNumber, boolean isDoubtful, boolean isStolen) {

        context.startActivity(buildIntent(context,
                bindPhoneNumber, isDoubtful, isStolen));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_smsvalidate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first. It fills phone and the mode flags and sets bUseCustomAnimation, and the
        // animation call, the view setup and the tip text all read these. If it calls finish for a
        // missing phone, the rest of onCreate still runs.
        getDataIntent();

        // Applies the bottom-in enter transition, but only in doubtful or stolen mode.
        applyExitAnimation(R.anim.activity_bottom_in,
                R.anim.activity_bottom_in_notchange);

        initViews();

        updateTipText();
    }

    /**
     * 刷新TipText
     */
    private void updateTipText() {
        // The default tip formats the masked phone into a string resource. Stolen mode replaces it
        // with its own resource, doubtful mode puts a prompt to fetch the code in front of it, and
        // both modes switch to the close icon and the "确认" label.
        String tip = getResources().getString(
                R.string.txt_tips_change_phone_sendvalidate,
                AccountSafeHelper.getInstance().maskPhone(phone));
        if (isDoubtful || isStolen) {// 修正验证码请求
            if (isStolen) { // 这段异常的文案问题
                tip = getResources().getString(
                        R.string.txt_tips_is_stolen_sendvalidate,
                        AccountSafeHelper.getInstance().maskPhone(phone));
                newsTipText.setVisibility(View.GONE);
            } else {
                tip = "点击下方获取验证码，" + tip;
                newsTipText.setVisibility(View.GONE);
                doubtfulTip.setVisibility(View.VISIBLE);
            }
            titleBarCommon.setLeftButtonRes(R.drawable.nav_btn_close_black);
            confirmButton.setText("确认");
        } else { // 正常绑定手机
            newsTipText.setVisibility(View.GONE);
            confirmButton.setText("下一步");
        }
        tipText.setText(tip);
    }

    /**
     * 检查用户输入的密码是否合理
     *
     * @param password
     * @return
     */
    private boolean checkPassword(String password) {
        if (isStolen) { // 账号异常的密码验证
            if (StringUtils.isEmpty(password)) {
                ToastUtils.show(SendSmsValidateActivity.this, "请输入密码~");
                return true;
            } else if (password.length() < 6 || password.length() > 16) {
                ToastUtils.show(SendSmsValidateActivity.this, "密码为6-16位");
                return true;
            } else if (StringUtils.hasWhitespace(password)) {
                ToastUtils.show(SendSmsValidateActivity.this, "密码中不能含有空格或回车哦~");
                return true;
            } else if (!StringUtils.isLetterAndDigit(password)) {
                ToastUtils.show(SendSmsValidateActivity.this, "请使用数字+字母的形式，提高密码安全性哦~");
                return true;
            }
        }
        return false;
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.user_safe);
        // The title bar's back button goes through BackClickListener and the aspect to goBack, so
        // it gets the same confirmation as the system back key.
        titleBarCommon.setLeftButtonListener(new BackClickListener(this));

        tipText = (TextView) findViewById(R.id.tv_changephone_tip);
        confirmButton = (Button) findViewById(R.id.btn_yes);
        resendButton = (Button) findViewById(R.id.btn_afresh);
        codeEdit = (EditText) findViewById(R.id.ed_code);
        newsTipText = (TextView) findViewById(R.id.tv_bindphone_news_tip);
        doubtfulTip = (TextView) findViewById(R.id.tv_bindphone_doubtful);

        // codeWatcher is what enables the confirm button, which stays disabled until a field is
        // edited.
        codeEdit.addTextChangedListener(codeWatcher);

        confirmButton.setEnabled(false);
        // Reads isStolen, so getDataIntent must already have run.
        initPasswordViews();
        bindClickListeners();
    }

    /**
     * Shows and wires the password row, its tip and the eye icon only in stolen mode. Otherwise
     * they are gone, and the untouched password field makes submit send an empty password.
     */
    private void initPasswordViews() {
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        lookImage = (ImageView) findViewById(R.id.ivLook);
        changePasswordTip = (TextView) findViewById(R.id.tv_tip_changepassword);
        int visible = View.VISIBLE;
        if (isStolen) {
            visible = View.VISIBLE;
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdit.addTextChangedListener(passwordWatcher);
            lookImage.setOnClickListener(this);
        } else {
            visible = View.GONE;
        }
        passwordLayout.setVisibility(visible);
        changePasswordTip.setVisibility(visible);
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    /**
     * 获取上一个界面传递过来的数据
     */
    public void getDataIntent() {
        // A null intent leaves phone null and both flags false.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            isDoubtful = intent.getBooleanExtra("isDoubtfulVali", false);
            isStolen = intent.getBooleanExtra("isStolen", false);
            if (!isDoubtful && !isStolen) { // 这2个属性都不为true，则看这次动作是什么
                // For example, an intent with no flags and an actionType of 1 gives stolen mode.
                if (actionType == 1) {
                    isStolen = true;
                } else if (actionType == 2) {
                    isDoubtful = true;
                }
            }
            // Custom transitions apply only in doubtful or stolen mode; applyExitAnimation checks
            // this both on entry and on finish.
            if (isDoubtful || isStolen) {
                bUseCustomAnimation = true;
            } else {
                bUseCustomAnimation = false;
            }
            // A blank phone extra falls back to the stored bound phone. If that is also blank and
            // actionType is 2, the bind page opens and this screen finishes.
            if (StringUtils.isBlank(phone)) {
                phone = AccountPreferences.getInstance(getApplicationContext())
                        .getPhoneBinding();
                if (StringUtils.isBlank(phone) && actionType == 2) { // 再次检查手机号
                    AccountSafeHelper.getInstance().openBindPage(context);
                    finish();
                }
            }
        }
    }

    /**
     * Confirm, resend and the eye icon all land here. The click body runs only if the aspect's
     * aroundOnClick proceeds with the SendSmsClickAspect closure, which calls handleClick.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.aspectOf();
            aspectJFixAspect.aroundOnClick(new SendSmsClickAspect(
                    new Object[]{this, v,
                            joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Throwables from the aspect are rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable, including a checked one, without declaring it, by an unchecked cast
     * to the type parameter. The return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Called once from the static initializer before any click can happen, so clickStaticPart is
     * set whenever onClick runs.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SendSmsValidateActivity.java", SendSmsValidateActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity", "android.view.View", "v", "", "void"), 345);
    }

    /**
     * Dispatches by view id. Confirm runs step two through submit, resend runs step one with an
     * empty ticket and a null code, and the eye icon toggles password visibility. Other ids do
     * nothing.
     */
    static final void handleClick(SendSmsValidateActivity sendSmsValidateActivity, View view, JoinPoint joinPoint) {
        int viewId = view.getId();
        if (viewId == R.id.btn_yes) {
            sendSmsValidateActivity.submit();
        } else if (viewId == R.id.btn_afresh) {
            sendSmsValidateActivity.requestValidate("", null, "");
        } else if (viewId == R.id.ivLook) {
            // Switches between the visible and the masked password input type and swaps the eye
            // drawable to match.
            if (!sendSmsValidateActivity.passwordVisible) {
                sendSmsValidateActivity.passwordVisible = true;
                sendSmsValidateActivity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                SkinManager.getInstance().setDrawable(sendSmsValidateActivity.lookImage, R.drawable.tel_secret_up);
            } else {
                sendSmsValidateActivity.passwordVisible = false;
                sendSmsValidateActivity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                SkinManager.getInstance().setDrawable(sendSmsValidateActivity.lookImage, R.drawable.tel_secret);
            }
            // Puts the cursor back at the end of the text after the input type change.
            int length = sendSmsValidateActivity.passwordEdit.getText().toString().length();
            sendSmsValidateActivity.passwordEdit.setSelection(length);
        }
    }

    static {
        initJoinPoints();
    }

    /**
     * 提交按钮（第二步）
     */
    private void submit() {
        // The code must be present and pass StringUtil.isVerifyCode, and in stolen mode the
        // password must pass checkPassword. Any failure toasts and returns without a request.
        final String code = codeEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.show(getApplicationContext(), "请输入手机接收到的验证码~");
            return;
        } else if (!StringUtil.isVerifyCode(code)) {
            ToastUtils.show(getApplicationContext(), "验证码有误~");
            return;
        }
        if (isStolen) {
            if (checkPassword(password)) { // 密码合法性验证
                return; // 判断出密码不合法就不继续下去了
            }
        }
        requestValidate("", code, password); // 第二步是不需要ticket的
    }

    /**
     * 验证码（和获取）请求
     */
    private void requestValidate(String ticket, final String code, final String password) {
        // Serves both steps: a null or empty code asks the server to send an SMS, and a non-empty
        // code submits it. The ticket is empty except when the request is retried after an image
        // check.
        try {
            final String phoneNumber = phone;
            final Context appContext = getApplicationContext();
            String nationCodeText = AccountPreferences.getInstance(appContext).getPhoneBindingNationCode();
            // With no stored nation code, 86 is used.
            if (StringUtils.isEmpty(nationCodeText)) {// 国籍
                nationCodeText = String.valueOf("86");
            }
            // phone comes from getDataIntent; if it is still empty, nothing is sent.
            if (StringUtils.isEmpty(phoneNumber)) {
                ToastUtils.show(SendSmsValidateActivity.this, " 请输入电话号码哦~");
                return;
            }
            if (!NetworkUtils.isNetworkConnected(SendSmsValidateActivity.this)) {
                ToastUtils.show(SendSmsValidateActivity.this,
                        "网络连接失败，请检查网络~");
                return;
            }
            // A stored nation code that is not numeric makes parseInt throw here. The outer catch
            // only prints the trace, so no request is made and no toast is shown.
            final int nationCode = Integer.parseInt(nationCodeText);

            // onExcute performs the request and returns the HttpResult that onFinish then
            // receives.
            TaskRunner.addAutoCancelTask(SendSmsValidateActivity.this, "正在请求验证码",
                    new TaskRunner.TaskCallback() {

                        @Override
                        public Object onExcute() {

                            // Checked again because the connection can change before the task
                            // runs. Without a network an empty HttpResult is returned instead of
                            // calling the server.
                            if (NetworkUtils.isNetworkConnected(appContext)) {
                                // The operation type sent to the server is 0 for plain rebinding,
                                // 1 for doubtful and 3 for stolen; doubtful wins when both flags
                                // are set.
                                int operationType = 0;
                                if (isDoubtful) {
                                    operationType = 1;
                                } else if (isStolen) {
                                    operationType = 3;
                                }
                                return AccountManager
                                        .getInstance()
                                        .requestSmsValidate(SendSmsValidateActivity.this,
                                                phoneNumber,
                                                nationCode,
                                                ticket,
                                                code,
                                                String.valueOf(operationType),
                                                password);
                            } else {
                                return new HttpResult();
                            }

                        }

                        @Override
                        public void onFinish(Object result) {
                            @SuppressWarnings("unchecked")
                            HttpResult httpResult = (HttpResult) result;
                            if (AccountHttpManager.isSuccess(httpResult)) {
                                try {
                                    String data = AccountHttpManager.getData(httpResult);
                                    if (!StringUtils.isEmpty(code)) { // 验证码有值就是第二步了
                                        // Clearing smsSent lets goBack finish without the
                                        // confirmation dialog.
                                        smsSent = false;
                                        if (isDoubtful || isStolen) {
                                            if (isStolen) { // 说明是因异常而发起的这里需要将数据mfa刷新一次
                                                if (!StringUtils.isEmpty(data)) {
                                                    // Takes the new authentication and refresh tokens
                                                    // from the reply, reports them, stores the id token
                                                    // and passes the whole JSON to
                                                    // TokenRefreshController. optString gives an empty
                                                    // string for a missing key.
                                                    JSONObject json = new JSONObject(
                                                            data);
                                                    String authorization_token = json
                                                            .optString("authentication_token");
                                                    String refresh_token = json
                                                            .optString("refresh_token");
                                                    // 统计上报
                                                    RefreshStatistics
                                                            .getInstance()
                                                            .reportRefreshEnd(
                                                                    authorization_token,
                                                                    refresh_token,
                                                                    1,
                                                                    3);
                                                    AccountPreferences.getInstance(
                                                            appContext)
                                                            .setUserIdToken(authorization_token);
                                                    // 刷新储存
                                                    TokenRefreshController
                                                            .getInstance()
                                                            .onTokenRefreshed(
                                                                    json,
                                                                    appContext);
                                                    ToastUtils
                                                            .show(appContext,
                                                                    "修改密码成功");
                                                    if (loginFlag == 1) { // 说明是登录成功
                                                        JSONObject obj = new JSONObject();
                                                        try {
                                                            obj.put(
                                                                    "authentication_token",
                                                                    authorization_token);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        WebViewEvent event = new WebViewEvent(
                                                                16, "loginEvent",
                                                                obj.toString(), "");
                                                        EventBus.getDefault()
                                                                .post(event);
                                                    }
                                                }
                                            }
                                            // Doubtful and stolen modes both finish here after a
                                            // successful step two, even when the reply data is
                                            // empty.
                                            finish();
                                        } else {
                                            // Plain rebinding hands the returned ticket to
                                            // BindingPhoneActivity, and this screen is not
                                            // finished here.
                                            if (!StringUtils.isEmpty(data)) {
                                                JSONObject json = new JSONObject(
                                                        data);
                                                String ticket = json
                                                        .optString("ticket");
                                                BindUiConfig config = new BindUiConfig();
                                                config.ticket = ticket;
                                                BindingPhoneActivity
                                                        .enterActivity(
                                                                SendSmsValidateActivity.this,
                                                                config);
                                            }
                                        }
                                    } else { // 验证码无值就是第一步了
                                        // Step one counts as sent only when the reply has data.
                                        // Its "time" field sets countdownSeconds before the
                                        // countdown starts.
                                        if (!StringUtils.isEmpty(data)) {
                                            smsSent = true;
                                            ToastUtils.show(appContext, "验证码发送成功，请查收！");
                                            JSONObject json = new JSONObject(
                                                    data);
                                            countdownSeconds = StringUtil
                                                    .getInt(json, "time");
                                            onCodeSent();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON is only printed, so neither
                                    // the countdown nor the next screen starts.
                                    e.printStackTrace();
                                }
                            } else if (AccountHttpManager.isErrorCode(httpResult,
                                    11000110)) {
                                // 弹出验证图片验证码
                                ImageVerifyController.getInstance()
                                        .requestImageVerify(
                                                SendSmsValidateActivity.this,
                                                null,
                                                phoneNumber,
                                                new ResultCallback() {
                                                    @Override
                                                    public void onResult(Object obj) {// 回调
                                                        // The image check's result is cast to the ticket.
                                                        // The retry runs step one with that ticket and a
                                                        // null code.
                                                        String ticket = (String) obj;
                                                        requestValidate(ticket,
                                                                null, "");
                                                    }
                                                });
                            } else {
                                // Any other failure toasts the message that NetworkTaskController
                                // parses from the raw result.
                                ToastUtils.show(appContext, NetworkTaskController
                                        .parseMessage(httpResult.getResult()
                                                .toString()));
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while preparing or queuing the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 请求验证码成功后开始计时等
     */
    private void onCodeSent() {
        try {
            // Wrapped so that any exception from the countdown setup is only printed.
            startCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重发验证码倒计时
     */
    private void startCountDown() {
        // With 0 seconds or fewer the resend button is enabled at once. Otherwise it is disabled
        // and shows the seconds left.
        if (countdownSeconds <= 0) {
            resendButton.setEnabled(true);
            resendButton.setText("获取验证码");
        } else {
            resendButton.setText(getResources().getString(
                    R.string.txt_send_sms_again, countdownSeconds));
            resendButton.setEnabled(false);
        }
        // A timer that is already running is kept, and it picks up a new countdownSeconds on its
        // next tick. Example: a "time" of 60 creates a 60000 ms timer that ticks every 1000 ms;
        // with 0 a zero-length timer is still started, and its onFinish resets the button.
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(countdownSeconds * 1000,
                    1000);
            countDownTimer.start();
        }
    }

    /**
     * Drives the resend button from the shared countdownSeconds field rather than from
     * millisUntilFinished.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resendButton.setEnabled(true);
            resendButton.setText("获取验证码");
            // Clearing the field lets the next startCountDown create a fresh timer.
            countDownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (resendButton.isEnabled())
                resendButton.setEnabled(false);
            // Shows the current value and then decrements it: with 60, the first tick shows 60 and
            // leaves 59.
            resendButton.setText(getResources().getString(
                    R.string.txt_send_sms_again, countdownSeconds--));
        }
    }

    /**
     * Enables confirm when the trimmed code is non-empty and, in stolen mode, when the untrimmed
     * password has at least 6 characters.
     */
    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String newPassword = s.toString().trim();
            boolean isCodeTrue = newPassword.length() != 0;// 验证码不为空
            if ((isStolen && isCodeTrue && passwordEdit.getText().length() >= 6)
                    || (!isStolen && isCodeTrue)) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    };

    /**
     * 密码框
     */
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            SkinManager.getInstance();
            boolean res = false;
            // Attached only in stolen mode. Here the password is trimmed before its 6-character
            // check and the code length is not trimmed, the reverse of codeWatcher. So a code of "
            // " with the password "abcdef" enables confirm from this watcher, while codeWatcher
            // would disable it.
            String newPassword = s.toString().trim();
            boolean isPassWordTrue = newPassword.length() >= 6;
            res = isPassWordTrue
                    && codeEdit.getText().length() > 0;
            if (res) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The system back key shares the title bar button's confirmation logic.
        goBack();
    }

    final void goBack() {
        // After a code was sent it asks before leaving: "返回" finishes and "等待" only closes the
        // dialog. With no code pending it finishes at once.
        if (smsSent) {
            final ConfirmDialog dialog = new ConfirmDialog(SendSmsValidateActivity.this,
                    "提示", "验证码短信可能略有延迟，确定返回并重新开始？");
            dialog.setButtonOkText("返回");
            dialog.setButtonCancleText("等待");
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    SendSmsValidateActivity.this.finish();
                }

                @Override
                public void onCancle() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so that no tick or finish callback touches the views after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the screen goes away.
        DensityUtil.hideSoftInput(this);
        super.finish();
        // Called after super.finish because overridePendingTransition applies to the transition
        // just requested. It only slides out in doubtful or stolen mode.
        applyExitAnimation(0, R.anim.activity_bottom_out);
    }

    private void applyExitAnimation(int enterAnim, int exitAnim) {
        if (bUseCustomAnimation) {
            // overridePendingTransition is only available above API level DONUT.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
                overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }

    private static PasswordResultListener passwordResultListener;

}
