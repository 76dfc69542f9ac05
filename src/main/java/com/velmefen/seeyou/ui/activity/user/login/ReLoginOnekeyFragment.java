/*
 * Runs a one-key re-login screen. initView shows the last user's phone number from
 * ReLoginActivity, picks the agreement text variant from the SIM carrier name and logs the display
 * event. Tapping the login button disables it and starts SsoManager's one-key login. Only the
 * failure callback turns the button back on, so after a success it stays disabled.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

public class ReLoginOnekeyFragment extends PeriodBaseFragment implements View.OnClickListener {

    private TextView phoneText;
    /**
     * Package-private rather than private; onClick and the SsoCallback below both toggle it.
     */
    Button loginButton;
    private TextView moreButton;

    @Override
    protected int getLayout() {
        return R.layout.layout_relogin_onekey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        titleBarCommon.setVisibility(View.GONE);

        moreButton = (TextView) rootView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.enterActivity(getActivity());
            }
        });

        ProtocolPrivacyHighlightTextView textView = (ProtocolPrivacyHighlightTextView) rootView.findViewById(R.id.ppht_text_view);
        // Only an operator name exactly equal to "中国移动" selects CMCC. Any other value, including
        // null or empty, falls through to CHINANET, since TextUtils.equals tolerates null.
        String productCarrier = NetworkUtils.getOperatorName(getActivity());
        boolean isCmcc = TextUtils.equals("中国移动", productCarrier);
        ProtocolPrivacyHighlightTextView.LoginType loginType = isCmcc ? ProtocolPrivacyHighlightTextView.LoginType.CMCC : ProtocolPrivacyHighlightTextView.LoginType.CHINANET;
        textView.showWithPrefixTypeGravity("登录即同意",
                loginType,
                Gravity.CENTER);

        loginButton = (Button) rootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        // Reads the static field once when the view is built, so a later change to LAST_USER_PHONE
        // is not reflected on screen.
        phoneText.setText(ReLoginActivity.LAST_USER_PHONE);

        ImageOptions options = new ImageOptions();
        options.placeholderResId = options.errorResId = options.loadingResId = R.drawable.apk_mine_photo;
        options.height = options.width = DensityUtil.dip2px(getActivity(), 56.0F);
        options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        options.progressive = true;
        EventTracker.onEventLog("1", "cxdl_scdlfs_sjyjdl");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Only login_btn is routed here; the more button uses its own anonymous listener.
        if (view.getId() == R.id.login_btn) {
            EventTracker.onEventLog("2", "cxdl_scdlfs_sjyjdl");
            //禁止重复点击
            loginButton.setEnabled(false);
            // The button stays disabled while the request runs. onFail re-enables it for another
            // try, while onSuccess leaves it disabled.
            SsoManager.getInstance().startOneKeyLoginWithCallback(getActivity(), new SsoManager.SsoCallback() {
                @Override
                public void onFail() {
                    loginButton.setEnabled(true);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }
}
