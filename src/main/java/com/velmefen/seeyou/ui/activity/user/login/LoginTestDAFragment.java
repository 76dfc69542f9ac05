/*
 * Shows a one-key login screen: it hides the common title bar, adjusts the layout through
 * LoginLayoutBinder, and wires a ThirdPartyLoginController, the login button, the phone-number
 * text, two ProtocolView instances and an optional email-login entry. The displayed number comes
 * from a_2.f at bind time, or later from a PhoneCallback registered with SsoManager in onCreate. A
 * login tap goes ahead only when protocolView.checkAgreement() returns false, and the button stays
 * disabled until SsoManager's one-key login reports back. onResume and onDestroy dereference the
 * controller created in bindViews without a null check, so initView must have run first.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmic.sso.b.a_2;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.velmefen.seeyou.ui.activity.user.login.layout.LoginLayoutBinder;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.account.cmccsso.PhoneCallback;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 登录
 * 
 */
public class LoginTestDAFragment extends PeriodBaseFragment implements View.OnClickListener {
    Button loginButton;
    private TextView phoneNumberText;
    private TextView phoneServiceText;

    private ThirdPartyLoginController loginController;
    private ProtocolView protocolView;
    private ProtocolView protocolBottomView;



    @Override
    protected int getLayout() {
        return R.layout.layout_login_test_d_a_onekey;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The fragment draws its own header from its layout, so the shared title bar is hidden.
        titleBarCommon.setVisibility(View.GONE);

        bindLayout(rootView);
        bindViews(rootView);
    }

    /**
     * 绑定布局和值
     */
    private void bindLayout(View root) {
        // A null root skips the layout adjustment, but bindViews is still called with the same
        // root right after.
        if (root != null) {
            LoginLayoutBinder binder = new LoginLayoutBinder(root);
            binder.adjustOnekeyLayout();
        }
    }

    /**
     * 重置协议勾选状态
     */
    public void resetProtocol() {
        if (protocolView != null) {
            protocolView.reset();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback may arrive before bindViews assigns phoneNumberText, which is why it checks
        // for null; an empty phone leaves whatever text is already shown.
        SsoManager.getInstance().registerCallback(new PhoneCallback() {

            @Override
            public void onPhone(String phone) {
                if (null != phoneNumberText && !TextUtils.isEmpty(phone)) {
                    phoneNumberText.setText("+86 " + phone);
                }
            }
        });
        // Logged once per fragment creation; the same event name is logged with "2" on each login
        // tap that passes the agreement check.
        EventTracker.onEventLog("1", "lyh_yjdl");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, clearing the controller's state and dismissing
        // what it shows, then sets the static flag that ThirdPartyLoginController reads.
        loginController.resetAndDismiss();
        ThirdPartyLoginController.sSkipStatistics = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        loginController.unregisterEvent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            // 是否有未勾选协议

            if(protocolView.checkAgreement()){
                return;
            }
            // Disabling here stops repeated taps from starting several one-key logins; both
            // onSuccess and onFail re-enable it, so the button only stays dead if neither callback
            // is invoked.
            loginButton.setEnabled(false);
            SsoManager.getInstance().startOneKeyLoginWithCallback(getActivity(), new SsoManager.SsoCallback() {
                @Override
                public void onSuccess() {
                    loginButton.setEnabled(true);
                }

                @Override
                public void onFail() {
                    loginButton.setEnabled(true);
                }
            });
            EventTracker.onEventLog("2", "lyh_yjdl");
        } else if (v.getId() == R.id.tv_phone_number) {
            FragmentActivity activity = getActivity();
            // The switch to SMS login only happens when the host is a LoginActivity; inside any
            // other activity the tap does nothing.
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).toSmsLoginFragment();
            }
        } else if (v.getId() == R.id.login_iv_account) {
            LoginAccountFoEmailActivity.enterActivity(getActivity().getApplicationContext());
        }
    }

    private void bindViews(View rootView) {
        // The controller gets the root view so it can find its own buttons; statistics are turned
        // off and LoginActivity.loginListener receives login results.
        loginController = new ThirdPartyLoginController(getActivity(), rootView);
        loginController.setStatisticsEnabled(false);
        loginController.setLoginCallback(LoginActivity.loginListener);
        loginController.bindViews(1);

        loginButton = (Button)rootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        phoneServiceText = rootView.findViewById(R.id.tv_phone_service);
        // Carrier name read with the application context; a null or empty result hides the service
        // label, otherwise it reads carrier + "认证".
        String carrier = NetworkUtils.getOperatorName(getActivity().getApplicationContext());
        if (StringUtils.isNull(carrier)) {
            // 没有找到运营商
            phoneServiceText.setVisibility(View.GONE);
        } else {
            phoneServiceText.setText(carrier + "认证");
        }

        phoneNumberText = rootView.findViewById(R.id.tv_phone_number);
        phoneNumberText.setOnClickListener(this);

        // Used only when non-empty; otherwise the label keeps its layout text until the
        // PhoneCallback fills it.
        if (!TextUtils.isEmpty(a_2.f)) {
            phoneNumberText.setText("+86 "+ a_2.f);
        }

        // The carrier name is read again and compared exactly with "中国移动" to choose the mode
        // passed to the bottom protocol view.
        String operator = NetworkUtils.getOperatorName(getActivity());
        boolean isMobile = TextUtils.equals("中国移动", operator);

        protocolView = rootView.findViewById(R.id.protocol_view);
        protocolView.showDefaultProtocol();
        protocolBottomView = rootView.findViewById(R.id.protocol_bottom_view);
        // The mode argument is 3 when isMobile is true and 4 otherwise.
        protocolBottomView.showProtocolWithCarrier(carrier + "认证服务条款", isMobile ? 3 : 4);

        //邮箱登录
        View viewAccount = rootView.findViewById(R.id.login_iv_account);
        // The email-login view is optional in this layout, so its listener is only attached when
        // it is found.
        if (viewAccount != null) {
            viewAccount.setOnClickListener(this);
        }
    }
}
