/*
 * Runs the phone registration screen: the user picks a country code and types a number, and the
 * login button asks for an SMS code that leads to RegisterPhoneCodeActivity. Two text watchers
 * share the countryCodeFilled and phoneFilled flags, so the button is enabled only while both
 * views hold non-blank text. When the "secure_image_click" door switch is on, a click runs a risk
 * check first, and RiskCheckCallback then either opens a validation page or calls
 * requestVerifyCode. Otherwise the click calls requestVerifyCode directly. Event handlers close
 * the screen on a successful GenericEventData and make the code request on a type-14 LoginEvent.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.velmefen.seeyou.account.util.LoginAbTestReporter;
import com.velmefen.seeyou.ui.activity.user.account.RiskCheckTask;
import com.velmefen.seeyou.ui.activity.user.account.SendSmsCodeTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.core.StringUtils;

public class RegisterPhoneActivity extends AccountBaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterPhoneActivity";
    private LinearLayout containerLayout;
    private RelativeLayout cardLayout;
    EditText phoneEdit;
    private Button loginButton;
    TextView countryCodeView;
    private int registerMode;
    private int loginMode;
    private ThirdPartyLoginController controller;

    /**
     * Each watcher sets its flag from whether its view holds non-blank text, and both flags must
     * be true before loginButton is enabled.
     */
    private boolean countryCodeFilled = false;
    private boolean phoneFilled = false;
    /**
     * requestVerifyCode uses this default until CountrySelectedListener replaces it with the
     * picked code. It is parsed as an int, so it must stay numeric.
     */
    String countryCode = "86";
    /**
     * Cleared the first time the phone text reaches 11 characters, so that tracking event fires
     * once per activity instance.
     */
    private boolean firstPhoneInput = true;
    /**
     * Set to this in onCreate. The listener classes, the dialog and the started activities use it
     * as their Context.
     */
    public Activity mContext;
    boolean backPressed = false;

    public static void enterActivity(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, RegisterPhoneActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_register_phone;
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // controller is created in onCreate, so this line depends on onCreate having completed, or
        // controller is still null.
        controller.unregisterEvent();
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.register);
        titleBarCommon.setRightButtonRes(-1);
        // The door's "email_register" switch offers the e-mail registration beside the phone's.
        if (DoorConfig.getStatus(context, "email_register")) {
            titleBarCommon.setRightText(R.string.register_by_email).setRightTextClickListener(new RegisterEntryClickListener(this));
        }
        titleBarCommon.setLeftButtonListener(new RegisterBackClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the listeners and callbacks created below read mContext.
        mContext = this;
        registerMode = UserController.getInstance().getUserTypeOrLocal(this);
        loginMode = UserController.getInstance().getLoginType(this);
        SsoManager.getInstance().initSdk();
        setupTitleBar();
        // initUI must run before setListener, which attaches listeners to the views initUI looks
        // up. If the order is swapped, setListener hits null views.
        initUI();
        setListener();
        SocialService.getInstance().prepare(this);
        // The controller exists only from here on, and onResume and onDestroy both call it.
        controller = new ThirdPartyLoginController(this);
        controller.bindViews(2);
    }

    public void initUI() {
        containerLayout = (LinearLayout) findViewById(R.id.linearContainer);
        cardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
        phoneEdit = (EditText) findViewById(R.id.ed_phone_code);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        loginButton = (Button) findViewById(R.id.edit_btn_login);
        // Starts disabled, and only the two watchers enable it once both fields are filled.
        loginButton.setEnabled(false);
        ProtocolPrivacyHighlightTextView protocolTextView = (ProtocolPrivacyHighlightTextView) findViewById(R.id.ppht_text_view);
        protocolTextView.showWithPrefix("");
    }

    public void setListener() {
        cardLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        countryCodeView.addTextChangedListener(countryCodeWatcher);
        //区号默认为空
        countryCodeView.setText("");
        phoneEdit.setOnClickListener(new PhoneEditClickListener(this));
        View ssoSV = findViewById(R.id.login_iv_sso);
        View ssoForTintTV = findViewById(R.id.tv_login_sso);
        ssoSV.setOnClickListener(this);
        SsoManager.getInstance().hideViewsAndPostEvent(ssoSV, ssoForTintTV);
    }

    TextWatcher countryCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString();
            // Whitespace-only text counts as unfilled.
            if (s.toString().trim().length() != 0) {
                countryCodeFilled = true;
                if (phoneFilled) {
                    loginButton.setEnabled(true);
                }
                // A leading "86" is cut from the shown text. Deleting from the Editable runs this
                // watcher again on the shorter text, so "86" becomes "", which then clears
                // countryCodeFilled and disables the button. The countryCode field itself is not
                // changed.
                if (code.startsWith("86")) {
                    s.delete(0, 2);
                }
            } else {
                countryCodeFilled = false;
                loginButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_rl_card) {
            EventTracker.trackEvent(getApplicationContext(), "");
            // The picked country comes back through CountrySelectedListener, which updates
            // countryCodeView and countryCode.
            CountryCodeActivity.enterActivity(mContext, new CountrySelectedListener(this));
        } else if (id == R.id.edit_btn_login) {
            LoginAbTestReporter.reportCheckLogin(4);
            if (DoorConfig.getStatus(context, "secure_image_click")) {
                // RiskCheckTask is run with the phone number. RiskCheckCallback either opens the
                // validation page or calls requestVerifyCode.
                RiskCheckTask task = new RiskCheckTask(this);
                task.setCallback(new RiskCheckCallback(this));
                task.executeOnCachedPool(phoneEdit.getText().toString());
            } else {
                requestVerifyCode();
            }
        } else if (id == R.id.login_iv_sso) {
            EventTracker.trackEvent(getApplicationContext(), "");
            SsoManager.getInstance().startOneKeyLogin(this);
        }
    }


    /**
     * Checks the country code and then the phone number; an empty one shows a toast and stops. It
     * then sends SendSmsCodeTask. It is package-visible so RiskCheckCallback can call it. The try
     * covers only this setup: a non-numeric countryCode makes parseInt throw, the exception is
     * printed, and nothing is sent.
     */
    final void requestVerifyCode() {
        try {
            EventTracker.trackEvent(getApplicationContext(), "");
            final String number = phoneEdit.getText().toString();
            String code = countryCode;
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showToast(this, " 请选择国家区号哦~");
                return;
            }
            if (StringUtils.isEmpty(number)) {
                ToastUtils.showToast(this, " 请输入手机号码哦~");
                return;
            }
            // The number is recorded on LoginController before the request, even if the request
            // later fails.
            LoginController.getInstance().phoneNumber = number;
            // For example, the default "86" gives nationCode 86.
            final int nationCode = Integer.parseInt(code);

            SendSmsCodeTask sendSmsCodeTask = new SendSmsCodeTask(this);
            sendSmsCodeTask.setParams(2, number, nationCode);
            sendSmsCodeTask.setCallback(new SmsCallback() {

                @Override
                public void onSuccess(Object object) {
                    // The task reports its result as an Integer. It goes on unchanged as status,
                    // with the number and nationCode, to the code entry screen.
                    int status = (Integer) object;
                    RegisterPhoneCodeActivity.enterActivity(mContext, number, status, nationCode, 2);
                }

                @Override
                public void onError(String msg) {
                    showDialogError(msg);
                }
            });
            sendSmsCodeTask.executeOnCachedPool("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error in a confirm dialog. OK finishes this screen, and cancel does nothing here.
     */
    public void showDialogError(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "", msg);
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancle() {
            }
        });
        confirmDialog.setButtonCancleText("");
        confirmDialog.setButtonOkText("");
        confirmDialog.show();
    }

    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An 11-character text is the only trigger for the one-time tracking event; shorter or
            // longer input never fires it.
            if (!StringUtil.isEmptyOrNull(String.valueOf(s)) && String.valueOf(s).length() == 11) {
                if (firstPhoneInput) {
                    firstPhoneInput = false;
                    EventTracker.trackEvent(getApplicationContext(), "");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirrors countryCodeWatcher: non-blank text sets phoneFilled and enables the button
            // only if the country code is filled too, while blank text always disables it.
            if (s.toString().trim().length() != 0) {
                phoneFilled = true;
                if (countryCodeFilled) {
                    loginButton.setEnabled(true);
                }
            } else {
                phoneFilled = false;
                loginButton.setEnabled(false);
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to SocialService, which onCreate prepared for this activity.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    public void onEventMainThread(GenericEventData eventData) {
        try {
            // Null events are ignored, and any successful GenericEventData closes this screen,
            // whatever its source.
            if (eventData == null) {
                return;
            }
            if (eventData.isSuccess()) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // On a type-14 LoginEvent, the activity hosting the topmost protocol web view is finished,
        // if it is an Activity. The SMS code request is then made with the current field values.
        if (event.type == 14) {
            CustomWebView webView = ProtocolUIManager.getInstance().getTopWebView();
            if (webView != null && (webView.getContext() instanceof Activity)) {
                Activity activity = (Activity) webView.getContext();
                activity.finish();
            }
            requestVerifyCode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen resets the third-party login controller.
        controller.resetAndDismiss();
    }
}
