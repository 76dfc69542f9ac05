/*
 * Runs a phone-number and SMS-code re-login screen. A text watcher on the phone field and the
 * country picker both call setSmsButtonState to enable or disable the get-code button. Tapping
 * that button runs CheckSmsCountdownTask; on success, countdownRunnable is posted on smsButton
 * once per second until the countdown ends. The login button validates the input and runs
 * PasswordLoginTask with phone, code and country code. The fields countdown, counting and
 * countryCode are shared by these paths, and counting blocks any enable request while a countdown
 * runs.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.account.CheckSmsCountdownTask;
import com.velmefen.seeyou.ui.activity.user.account.PasswordLoginTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeData;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.core.StringUtils;

/**
 * 手机号登录页
 */
public class ReLoginPhoneFragment extends PeriodBaseFragment implements View.OnClickListener {
    /**
     * 短信验证码的倒计时 ：
     * 60
     */

    int countdown = 60;
    /**
     * True from the start of a countdown until countdownRunnable reaches zero. While it is set,
     * setSmsButtonState ignores enable calls, so typing cannot unlock the button mid-countdown.
     */
    private boolean counting = false;
    private final int timerIntervalMillis = 1000;

    Context context;

    TextView countryCodeText;
    EditText phoneInput;
    /**
     * Defaults to "86", the only code for which the 11-character phone rule applies; the country
     * picker overwrites it.
     */
    String countryCode = "86";
    EditText smsCodeInput;
    TextView smsButton;

    private TextView moreButton;

    @Override
    protected int getLayout() {
        return R.layout.layout_relogin_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate and used for toasts, colours and starting activities; it is null
        // before onCreate runs.
        context = getActivity();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initViews(rootView);
        EventTracker.onEventLog("1", "cxdl_scdlfs_sj");
    }

    private void initViews(View rootView) {
        titleBarCommon.setVisibility(View.GONE);
        moreButton = (TextView) rootView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.enterActivity(context);
            }
        });
        rootView.findViewById(R.id.tv_country_code).setOnClickListener(this);
        countryCodeText = (TextView) rootView.findViewById(R.id.tv_country_code);

        smsCodeInput = (EditText) rootView.findViewById(R.id.login_et_sms);
        phoneInput = (EditText) rootView.findViewById(R.id.login_et_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed length. With "86", exactly 11 characters enables the button,
                // while 10 or 12 disables it. Any other country code enables the button for any
                // non-blank input, and blank input always disables it.
                if (s.toString().trim().length() != 0) {
                    if (countryCode.equals("86")) {
                        if (s.toString().trim().length() == 11) {
                            // When enabling, the second argument is ignored; -1 on a disable
                            // leaves the button text unchanged.
                            setSmsButtonState(true, 0);
                        } else {
                            setSmsButtonState(false, -1);

                        }
                    } else {
                        setSmsButtonState(true, 0);
                    }
                } else {
                    setSmsButtonState(false, -1);

                }
            }
        });
        rootView.findViewById(R.id.login_btn_by_sms).setOnClickListener(this);
        smsButton = (TextView) rootView.findViewById(R.id.login_tv_sms);
        smsButton.setOnClickListener(this);

        ProtocolPrivacyHighlightTextView protocolView = (ProtocolPrivacyHighlightTextView) rootView.findViewById(R.id.ppht_text_view);
        protocolView.showWithPrefix("登录即同意");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // smsButton is null if the view was never built, so the guard skips the removal in that
        // case.
        if (smsButton != null) {
            smsButton.removeCallbacks(countdownRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_country_code) {
            CountryCodeActivity.enterActivity(context, new CountryCodeData.OnCountrySelectedListener() {
                @Override
                public void onCountrySelected(String countryName, String countryCode) {
                    // Shows the label as the country name followed by the code, for example
                    // "(+86)".
                    countryCodeText.setText(countryName + "(+" + countryCode + ")");
                    ReLoginPhoneFragment.this.countryCode = countryCode;
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        // Calls BindingController's toggleKeyboardDelayed only while the phone
                        // field is still empty.
                        BindingController.getInstance(AppContext.getContext()).toggleKeyboardDelayed();
                    }
                    // Unlike the watcher, this uses the untrimmed length, so 11 digits with a
                    // trailing space count as 12 and disable the button under "86".
                    if (ReLoginPhoneFragment.this.countryCode.equals("86") && phoneInput.getText().toString().length() == 11) {
                        setSmsButtonState(true, -1);
                    } else if (!ReLoginPhoneFragment.this.countryCode.equals("86") && phoneInput.getText().toString().length() > 0) {
                        setSmsButtonState(true, -1);
                    } else {
                        setSmsButtonState(false, -1);
                    }
                }
            });
        } else if (id == R.id.login_tv_sms) {
            // isRapidClick also records this tap's time, so even an ignored tap restarts the 1000
            // ms window.
            if (isRapidClick()) {
                return;
            }
            // Only emptiness is checked here; the 11-digit rule is enforced solely through the
            // button's enabled state.
            if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                ToastUtils.show(context,
                        " 请输入手机号码哦~");
                return;
            }
            CheckSmsCountdownTask checkSmsCountdownTask = new CheckSmsCountdownTask(getActivity());
            checkSmsCountdownTask.setCallback(new SmsCallback() {

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    smsCodeInput.requestFocus();
                    // An Integer result from the task replaces the countdown; any other result
                    // keeps the field's previous value.
                    if (o instanceof Integer) {
                        countdown = (Integer) o;
                    }
                    // Worked example: a result of 60 shows 59 at once. Each tick then shows 58, 57
                    // and so on down to 1, and the next tick reaches 0 and re-enables the button
                    // after about 59 seconds.
                    countdown--;
                    setSmsButtonState(false, countdown);
                    // Set after the disable call; disabling is never blocked by counting, so this
                    // order does not affect the label.
                    counting = true;
                    smsButton.postDelayed(countdownRunnable, timerIntervalMillis);
                }

                @Override
                public void onError(String e) {
                    super.onError(e);
                }

            });
            // The task receives phone then country code, in that order.
            checkSmsCountdownTask.executeOnCachedPool(new String[]{phoneInput.getText().toString(), countryCode});
        } else if (id == R.id.login_btn_by_sms) {
            EventTracker.onEventLog("2", "cxdl_scdlfs_sj");
            if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                ToastUtils.show(context,
                        " 请输入手机号码哦~");
                return;
            }
            String smsCode = smsCodeInput.getText()
                    .toString();
            // The code must be non-empty and exactly 6 characters: a 5-character code gets the
            // wrong-code toast. Its content is not checked for digits.
            if (smsCode.equals("")) {
                ToastUtils.show(context,
                        "请输入验证码~");
                return;
            }
            if (smsCode.length() != 6) {
                ToastUtils.show(context,
                        "请输入正确的验证码");
                return;
            }
            PasswordLoginTask passwordLoginTask = new PasswordLoginTask(getActivity());
            // Arguments go in the order phone, SMS code, country code. Neither input is trimmed
            // before sending.
            passwordLoginTask.executeOnCachedPool(new String[]{phoneInput.getText().toString(), smsCodeInput.getText().toString(), countryCode});

        }
    }

    /**
     * 防快速点击
     */
    private long lastClickTime;

    /**
     * Returns true when less than 1000 ms have passed since the previous call. The first call
     * compares against a lastClickTime of 0, so it returns false.
     */
    private boolean isRapidClick() {
        boolean isRapidClick;
        long nowTime = System.currentTimeMillis();
        isRapidClick = (nowTime - lastClickTime) < 1000;
        lastClickTime = nowTime;
        return isRapidClick;
    }

    /**
     * Reschedules itself every second until countdown reaches 0, then re-enables the button; a
     * pending post is removed in onDestroy.
     */
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // Decrements before testing, so a tick starting at 1 ends the countdown instead of
            // showing 0.
            countdown--;
            if (countdown > 0) {
                // counting is already set when the countdown starts; it stays set here.
                counting = true;
                setSmsButtonState(false, countdown);
                if (smsButton != null) {
                    smsButton.postDelayed(this, timerIntervalMillis);
                }
            } else {
                counting = false;
                setSmsButtonState(true, 0);
            }
        }
    };

    /**
     * Returns early when the view is not built, and ignores enable requests while counting.
     * Enabling sets the red_b colour, makes the button clickable and restores the get-code label.
     * Disabling is always applied and sets the black_c colour; its label shows the seconds, for
     * example "重新发送(42s)", unless second is -1, which keeps the current text.
     */
    public void setSmsButtonState(boolean isEnable, int second) {
        if (smsButton == null)
            return;
        if (isEnable && counting) {
            return;
        }
        if (isEnable) {
            smsButton.setTextColor(context.getResources()
                    .getColor(R.color.red_b));
            smsButton.setClickable(true);
            smsButton.setText("获取验证码");
        } else {
            smsButton.setClickable(false);
            // -1 marks a disable without a countdown (empty or incomplete phone number), so no
            // seconds label is written.
            if (second != -1) {
                StringBuilder sb = new StringBuilder();
                sb.append("重新发送");
                sb.append("(");
                sb.append(second);
                sb.append("s)");
                smsButton.setText(sb.toString());
            }

            smsButton.setTextColor(context.getResources()
                    .getColor(R.color.black_c));
        }
    }
}
