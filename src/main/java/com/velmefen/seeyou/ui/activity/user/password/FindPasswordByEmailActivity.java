/*
 * Shows a password recovery or email check page in a WebView and turns the page's scheme-prefixed
 * navigations into a local login. The caller passes nextpage through enterActivity, and onCreate
 * reads it before initWebView runs. initWebView uses it to pick the title and, for 1, swaps the
 * start URL to the reset endpoint with the stored email appended. The request carries an auth
 * header, the platform and the version name, and the same url field later gives isFromLoadedHost
 * its expected host. When the page navigates from that host to a URL starting with the scheme
 * prefix, PasswordController parses it, LoginController saves a recovered body and the screen
 * closes.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmefen.seeyou.account.R;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class FindPasswordByEmailActivity extends AccountBaseActivity {

	private String logTag = "FindPasswordByEmailActivity";
	private WebView webView;
    /**
     * A value of 1 selects the email check flow with the reset endpoint. Any other value,
     * including the default 0 when the extra is absent, keeps the recovery title and the
     * validateFind URL.
     */
    private int nextPage;
	/**
	 * Read from UserController at the end of initWebView and passed to completeLogin once a
	 * recovered body parses with code 200.
	 */
	private int accountType, accountFlag; // 账号运营类型,账号登录方式

	/**
	 * Starts as the validateFind URL and is rewritten by initWebView. After loading it holds the
	 * full requested URL, whose host isFromLoadedHost compares against.
	 */
	private String url = ApiEndpoint.validateFind.getUrl();
	
	/**
	 * 通过邮件返回重置密码界面
	 * 
	 * @param context
	 */
	public static void enterActivity(Activity context, int nextPage) {
		Intent intent = new Intent();
		intent.setClass(context, FindPasswordByEmailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nextpage",nextPage);

		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Extras must be read before initWebView, because nextPage decides both the title and the
        // URL.
        readIntentExtras();
		initWebView();
	}

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        nextPage = intent.getIntExtra("nextpage",0);
    }

    @Override
	public int getLayoutId() {
		return R.layout.layout_forget_pswd;
	}

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (this.nextPage == 1) {
            this.titleBarCommon.setTitleRes(R.string.email_check);
        } else {
            this.titleBarCommon.setTitleRes(R.string.recover_password);
        }
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // setLayerType exists only from API 11, so software layering is applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webViewClient);
        String channel = AppVersionUtil.getVersionName(this);
        HashMap<String,String> map = new HashMap<String,String>();
        Context ctx = getApplicationContext();
        String token = UserController.getInstance().getAuthToken(ctx);
        // The header value is the stored auth token behind a fixed scheme word; v carries the app
        // version name read above.
        map.put("Authorization", "XDS " +token);
        map.put("platform", "android");
        map.put("v", channel);
        LogUtil.log(logTag, "授权头为：");
        if (this.nextPage == 1) {
            try {
                url = ApiEndpoint.resetPassword.getUrl();
                String email = AccountPreferences.getInstance(ctx).getNameEmail();
                String encodemail = URLEncoder.encode(email, "UTF-8");
                url += "?email="+encodemail;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        int identify = UserManager.getInstance().getUserIdentify(this);
        // buildUrlParams receives the URL as it now stands, including any email query, and its
        // result is appended unchanged.
        String params = UrlParamUtils.buildUrlParams(this, url, identify);
        url += params;
        // Only the two-argument loadUrl sends the header map; on older releases the page loads
        // without those headers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.loadUrl(url,map);
        }else{
            webView.loadUrl(url);
        }
        SkinManager.getInstance().setViewBackground(findViewById(R.id.root_view_forget_pswd), R.drawable.bottom_bg);
        // Captured here so that the login completed later in the WebView callback uses the account
        // type and login mode held when the page opened.
        accountType = UserController.getInstance().getUserTypeOrLocal(ctx);
        accountFlag = UserController.getInstance().getLoginType(ctx);
    }
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            LogUtil.log(logTag, "onLoadResource url--------->" + url);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing the prefix is consumed. Only one that starts with it, while the
            // WebView is on the loaded host, reaches PasswordController; other URLs get the
            // default handling.
            if (url.contains(PasswordController.SCHEME_PREFIX)) {
                if (!url.startsWith(PasswordController.SCHEME_PREFIX) || !isFromLoadedHost(view)) {
                    return true;
                }
                // Type 0 selects the recovery branch, so success reaches onPasswordRecovered and
                // failure reaches onFailed. handleResult then shows a one-button dialog whose OK
                // finishes this activity.
                PasswordController.getInstance().handleResult(FindPasswordByEmailActivity.this, url, 0, new PasswordResultListener() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onPasswordRecovered(String bodyStr) {//忘记密码的时候：保存用户相关数据
                        LogUtil.log(logTag, "保存用户资料");
                        boolean bindPhone = UserController.getInstance().isLoggedIn(context);
                        LoginController controller = LoginController.getInstance();
                        // The first flag is whether a user is already logged in. Only a result of
                        // 200 completes the login and closes the screen; any other code shows a
                        // toast.
                        int code = controller.parseLoginResult(bindPhone, false, context, bodyStr);
                        if (code == 200) {
                            controller.completeLogin(context, accountType, accountFlag);
                            finish();
                        } else {
                        	ToastUtils.show(context, "保存用户资料失败");
                        }
                    }

                    @Override
                    public void onTokenReceived(String token) {
                    }
                });
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    /**
     * Compares the host of the WebView's current page with the host of the url field, ignoring
     * case. A null current URL, url or expected host yields false, so a page on the reset
     * endpoint's host passes and a page on any other host does not.
     */
    private boolean isFromLoadedHost(WebView view) {
        String current = view.getUrl();
        if (current == null || url == null) {
            return false;
        }
        String expected = Uri.parse(url).getHost();
        String host = Uri.parse(current).getHost();
        return expected != null && expected.equalsIgnoreCase(host);
    }

    @Override
	public void onBackPressed() {
		super.onBackPressed();
		backPressed = true;
	}

	private boolean backPressed = false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is removed from its parent before destroy, and the field is cleared so no later
		// code reaches the destroyed WebView.
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
	}
}
