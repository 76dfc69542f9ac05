/*
 * Shows a login guide screen that offers one-tap phone login through SsoManager and a link to the
 * full login screen. onCreate hides the title bar and builds the views. It then registers an SSO
 * phone callback and logs a page event. initViews wires a ThirdPartyLoginController to the decor
 * view and prefills the phone label. It picks the protocol wording by whether the network operator
 * name equals China Mobile. A tap on the login button starts one-key login. A tap on "more" opens
 * LoginActivity with one-key login skipped. onResume sets the static
 * ThirdPartyLoginController.sSkipStatistics flag to true, and LoginTestCAFragment sets the same
 * flag to false on its own resume.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.oblatia.account.cmccsso.PhoneCallback;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * 登录引导页
 */
public class LoginGuideActivity extends AccountBaseActivity implements android.view.View.OnClickListener {

    private LinearLayout rootLayout;
    private TextView protocolText;

    Button loginButton;
    private TextView phoneText;
    private ThirdPartyLoginController loginController;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_guide;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setVisibility(View.GONE);
        initViews();
        // The callback is registered after initViews, so phoneText is normally bound by then. Only
        // non-empty numbers are written, which keeps a prefilled number from being blanked by an
        // empty report.
        SsoManager.getInstance().registerCallback(new PhoneCallback() {
            @Override
            public void onPhone(String phone) {
                if (phoneText != null && !TextUtils.isEmpty(phone)) {
                    phoneText.setText(phone);
                }
            }
        });
        EventTracker.onEventLog("1", "xyh_yjdl");
    }


    private void initViews() {
        // The controller is given the whole decor view and the static listener held by
        // LoginActivity. It must exist before onResume and onDestroy, because both call it without
        // a null check.
        loginController = new ThirdPartyLoginController(this, getWindow().getDecorView());
        loginController.setLoginCallback(LoginActivity.loginListener);
        loginController.bindViews(1);
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.phone);
        findViewById(R.id.more).setOnClickListener(this);
        // The cached value replaces the layout's default text only when it is non-empty.
        if (!TextUtils.isEmpty(com.cmic.sso.b.a_2.f)) {
            phoneText.setText(com.cmic.sso.b.a_2.f);
        }
        // 判断当前运营商是否为中国移动
        boolean isYidong = TextUtils.equals(NetworkUtils.getOperatorName(this), "中国移动");

        ProtocolPrivacyHighlightTextView protocolPrivacyTextView = (ProtocolPrivacyHighlightTextView) findViewById(R.id.ppht_text_view);
        protocolPrivacyTextView.showWithPrefixAndType("登录即同意", isYidong ? ProtocolPrivacyHighlightTextView.LoginType.CMCC : ProtocolPrivacyHighlightTextView.LoginType.CHINANET);
        // Any operator name other than the exact China Mobile string, including an empty one,
        // takes this branch.
        if (!isYidong) {
            protocolText = (TextView) findViewById(R.id.protocol_txt);
            protocolText.setText("天翼认证为您提供本机一键登录服务");
            Drawable drawable = getResources().getDrawable(R.drawable.land_icon_tianyi);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to its minimum size first. Without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            protocolText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loginController.resetAndDismiss();
        // The flag is static and shared with LoginTestCAFragment, so the value left by the most
        // recently resumed screen is the one in effect.
        ThirdPartyLoginController.sSkipStatistics = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the controller created in initViews and releases its event registration
        // when the activity ends.
        loginController.unregisterEvent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_btn) {
            EventTracker.onEventLog("2", "xyh_yjdl");
            // The button stays disabled until onFinish so repeated taps cannot start parallel SSO
            // logins. If neither answer comes, the button stays disabled.
            loginButton.setEnabled(false);
            SsoManager.getInstance().startOneKeyLoginWithCallback(LoginGuideActivity.this, new SsoManager.SsoCallback() {
                @Override
                public void onSuccess() {
                    // The onSuccess and onFail callbacks both re-enable the button.
                    loginButton.setEnabled(true);
                }

                @Override
                public void onFail() {
                    loginButton.setEnabled(true);
                }
            });
        } else if (id == R.id.more) {
            EventTracker.onEventLog("2", "xyhyjdl_gd");
            // The config tells LoginActivity that it was opened from this guide and that it should
            // not offer one-key login again.
            LoginConfig config = new LoginConfig();
            config.fromLoginGuide = true;
            config.skipOneKeyLogin = true;
            LoginActivity.enterActivity(this, config);
        }
    }

}
