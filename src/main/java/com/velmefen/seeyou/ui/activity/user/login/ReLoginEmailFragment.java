/*
 * Runs an email-and-password re-login screen. initViews wires the buttons and, when
 * LoginActivity.loginConfig holds a saved account, prefills both fields; onClick either opens
 * another screen or calls attemptLogin. attemptLogin checks its input in a fixed order and stops
 * at the first failure with a toast. When every check passes, it passes the email and password to
 * VerifyCodeLoginTask.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.account.VerifyCodeLoginTask;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;

/**
 * 用户名登录页
 */
public class ReLoginEmailFragment extends PeriodBaseFragment implements View.OnClickListener {

    private TextView moreButton;
    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected int getLayout() {
        return R.layout.layout_relogin_email;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initViews(rootView);
        // Logs the display event with first argument "1"; the login button logs the same key with
        // "2".
        EventTracker.onEventLog("1", "cxdl_scdlfs_yx");
    }

    private void initViews(View rootView) {
        // Hides the common title bar inherited from PeriodBaseFragment; every sibling re-login
        // fragment does the same.
        titleBarCommon.setVisibility(View.GONE);
        moreButton = (TextView) rootView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.enterActivity(getActivity());
            }
        });
        rootView.findViewById(R.id.tvForgetPswd).setOnClickListener(this);
        rootView.findViewById(R.id.login_by_oversea).setOnClickListener(this);
        rootView.findViewById(R.id.login_btn_account).setOnClickListener(this);

        emailInput = (EditText) rootView.findViewById(R.id.login_et_email);
        passwordInput = (EditText) rootView.findViewById(R.id.login_et_password);

        // Prefills only when loginConfig reports a saved account. The email field receives the
        // value stored under "phone" and the password field the value under "pwd".
        if (LoginActivity.loginConfig.hasSavedAccount) {
            String username = LoginActivity.loginConfig.savedInfo.getString("phone");
            String username_password = LoginActivity.loginConfig.savedInfo.getString("pwd");
            emailInput.setText(username);
            passwordInput.setText(username_password);
        }

        ProtocolPrivacyHighlightTextView protocolView = (ProtocolPrivacyHighlightTextView) rootView.findViewById(R.id.ppht_text_view);
        protocolView.showWithPrefix("点击登录即表示同意");
    }

    /**
     * 登录
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch is keyed on the clicked view id, and ids not listed here are ignored; the
        // "more" button has its own listener above.
        if (id == R.id.login_by_oversea) {
            PhoneLoginActivity.enterActivity(getActivity());
        } else if (id == R.id.tvForgetPswd) {
            RetrieveActivity.toRetrievePswdIntent(getActivity());
        } else if (id == R.id.login_btn_account) {
            EventTracker.onEventLog("2", "cxdl_scdlfs_yx");
            attemptLogin();
        }
    }

    private void attemptLogin() {
        String userName = emailInput.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(getActivity(), "请输入用户名~");
            return;
        }
        // Emptiness is checked before format, so an empty field gets the enter-username toast
        // rather than the bad-email one.
        if (!StringUtil.isEmail(userName)){
            ToastUtils.show(getActivity(), "邮箱有误");
            return;
        }
        String password = passwordInput.getText().toString();
        if (password.equals("")) {
            ToastUtils.show(getActivity(),
                    "请输入密码~");
            return;
        }
        // Accepts lengths 6 through 16 inclusive: 5 or 17 characters are rejected and 6 passes.
        // The password is not trimmed, so spaces count toward the length.
        if (!(password.length() >= 6 && password.length() <= 16)) {
            ToastUtils.show(getActivity(),
                    "密码为6-16位");
            return;
        }

        // Arguments go in the order username then password. This fragment neither waits for nor
        // reads the task's result.
        VerifyCodeLoginTask verifyCodeLoginTask = new VerifyCodeLoginTask(getActivity());
        verifyCodeLoginTask.executeOnCachedPool(new String[]{userName, password});
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
