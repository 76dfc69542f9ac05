/*
 * Screen for logging in again with the user's last third-party platform. initView reads
 * ReLoginActivity.LAST_USER_TYPE once, uses it to choose the icon, texts, button id and display
 * event, and passes the same value to the login button's listener. That listener reaches
 * thirdPartyLoginController, which onResume rebuilds on every resume and onPause unregisters. This
 * means a login click depends on onResume having run first.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;

/**
 * 三个平台的选择
 */
public class ReLoginThirdFragment extends PeriodBaseFragment {

    /**
     * Package-private so ReLoginThirdFragment$2 can reach it; null until the first onResume, then
     * replaced on each resume.
     */
    ThirdPartyLoginController thirdPartyLoginController;//第三方登录控制层

    private ImageView loginImage;//按钮图标
    private TextView lastLoginTypeText;//上次登录方式的文字
    private Button loginButton;//开启登录按钮

    private TextView moreButton;//切换方式按钮

    private View rootView;

    public ReLoginThirdFragment() {
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_relogin_thirdplateform;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Kept because onResume builds the controller from it, so initView must run before
        // onResume.
        rootView = view;
        // Hides the title bar inherited from PeriodBaseFragment, since this layout supplies its
        // own header.
        titleBarCommon.setVisibility(View.GONE);

        loginButton = (Button) view.findViewById(R.id.login_btn);//开启登录按钮
        loginImage = (ImageView) view.findViewById(R.id.login_img);//按钮图标
        lastLoginTypeText = (TextView) view.findViewById(R.id.tv_last_login_type);//上次登录方式的文字
        moreButton = (TextView) view.findViewById(R.id.more_btn);//切换方式按钮

        //更多按钮的切换方式按钮
        moreButton.setOnClickListener(new ReLoginThirdFragment$1(this));

        //设置按钮提示
        final String lastUserType = ReLoginActivity.LAST_USER_TYPE;
        // Only "sina" and "qq" are matched; any other string, empty included, takes the last
        // branch, and the chain must stay in step with ReLoginThirdFragment$2.
        if (lastUserType.equals("sina")) { //微博
            // Replaces the layout id, so after this, lookups by R.id.login_btn no longer find the
            // button.
            loginButton.setId(R.id.login_iv_sina);
            loginImage.setImageResource(R.drawable.login_icon_wb);
            lastLoginTypeText.setText("上次登录方式：微博");
            loginButton.setText("使用微博登录");
            // Logged with "1" when the screen shows, while the click listener logs the same event
            // name with "2".
            EventTracker.onEventLog("1", "cxdl_scdlfs_wb");

        } else if (lastUserType.equals("qq")) {//QQ
            loginButton.setId(R.id.login_iv_qq);
            loginImage.setImageResource(R.drawable.login_icon_qq);
            lastLoginTypeText.setText("上次登录方式：QQ");
            loginButton.setText("使用QQ登录");
            EventTracker.onEventLog("1", "cxdl_scdlfs_qq");
        } else { //微信
            loginButton.setId(R.id.login_iv_wechat);
            loginImage.setImageResource(R.drawable.login_icon_wc);
            lastLoginTypeText.setText("上次登录方式：微信");
            loginButton.setText("使用微信登录");
            EventTracker.onEventLog("1", "cxdl_scdlfs_wx");
        }

        //开启登录按钮
        loginButton.setOnClickListener(new ReLoginThirdFragment$2(this, lastUserType));

        ProtocolPrivacyHighlightTextView privacyHighlightTextView = (ProtocolPrivacyHighlightTextView) view.findViewById(R.id.ppht_text_view);
        // Shows the protocol and privacy text with a fixed prefix.
        privacyHighlightTextView.showWithPrefix("登录即同意");

    }


    @Override
    public void onResume() {
        super.onResume();
        //第三方登录和分享的
        thirdPartyLoginController = new ThirdPartyLoginController(getActivity(), rootView);
        thirdPartyLoginController.resetAndDismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the controller created in onResume; the next resume replaces it with a new
        // one.
        thirdPartyLoginController.unregisterEvent();
    }


}
