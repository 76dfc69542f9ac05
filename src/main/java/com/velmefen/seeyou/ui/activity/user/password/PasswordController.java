/*
 * Lazily creates one shared controller that parses scheme-prefixed results from the password web
 * pages and opens those pages. handleResult strips the prefix and splits the rest on double colons
 * into a status and a URL-encoded body. On success it either hands the recovery body to the
 * listener or, for any non-zero type, stores and refreshes the returned tokens; both paths then
 * show a dialog whose OK finishes the activity. On failure it calls onFailed, then reads code and
 * message from the body. The remaining three methods each build parameters for a WebView page
 * whose title comes from the web content.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshStatistics;
import com.velmefen.seeyou.ui.activity.user.controller.TokenRefreshController;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.LogUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改/找回密码相关控制
 */

public class PasswordController {
	private static PasswordController instance;
	private String TAG = "PswdController";
	/**
	 * The prefix is seven characters long, which is the length handleResult cuts off with
	 * substring.
	 */
	public final static String SCHEME_PREFIX= "xiyou::";

	public static PasswordController getInstance() {
		if (instance == null) {
			instance = new PasswordController();
		}
		return instance;
	}
	/**
	 * 处理回调结果
	 *
	 * @param type 0找回密码，其他为修改密码
	 * @return 是否成功处理
	 */
	public boolean handleResult(final Activity activity, String result, int type, PasswordResultListener listener) {
		try {
			final Context mContext = activity.getApplicationContext();
			// The check uses contains, but the substring below drops the first seven characters,
			// so the result has to start with the prefix. The email screen passes only such URLs.
			if (!result.contains(PasswordController.SCHEME_PREFIX)) {
				return false;
			}
			LogUtil.log(TAG, "返回"+PasswordController.SCHEME_PREFIX+"结果为：" + result);
			// 去掉前缀后按 "::" 拆分为状态与内容
			String xiyou = result.substring(7, result.length());
			String[] pairs = xiyou.split("::");
			if (pairs[0].equals("success")) {// 修改/找回密码成功
				if (type == 0) {// 找回密码
					String resultStr = pairs[1];
					if (listener != null) {
						String bodyStr = URLDecoder.decode(resultStr);
						LogUtil.log(TAG, "忘记密码成功后返回内容：" + bodyStr);
						listener.onPasswordRecovered(bodyStr);

					}
				} else {// 修改密码
					String resultStr = pairs[1];
					try {
						resultStr = URLDecoder.decode(resultStr);
						JSONObject object = new JSONObject(resultStr);
						// Without authentication_token nothing is stored and the listener is not
						// called, but the success dialog still shows.
						if (object.has("authentication_token")) {
							String userIdToken = object.getString("authentication_token");
							LogUtil.log(TAG, "修改密码成功后返回内容：");
							String upstoken = object.optString("refresh_token");
							// The new token is reported first, then saved to AccountPreferences,
							// and then the whole object is handed to TokenRefreshController,
							// before the listener is told.
							RefreshStatistics.getInstance().reportRefreshEnd(userIdToken,upstoken,1,3);
							AccountPreferences preferences = AccountPreferences.getInstance(mContext);
							preferences.setUserIdToken(userIdToken);
							TokenRefreshController.getInstance().onTokenRefreshed(object, mContext);
							if (listener != null) {
								listener.onTokenReceived(userIdToken);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Shown for both recovery and change. It cannot be cancelled with back, and its OK
				// finishes the passed activity.
				ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "密码修改成功");
				dialog.setCancelable(false);
				dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onOk() {
						activity.finish();
					}

					@Override
					public void onCancle() {
					}
				});
				dialog.showOneButton();
				// Only the success path returns true.
				return true;
			} else if (pairs[0].equals("failure")) {
				// onFailed runs before the body is parsed, so it fires even when parsing later
				// throws.
				if (listener != null) {
					listener.onFailed();
				}
				String resultStr = pairs[1];
				String bodyStr = URLDecoder.decode(resultStr);
				JSONObject responseObj = new JSONObject(bodyStr);
				if (responseObj.has("code")) {
					int code = responseObj.getInt("code");
					// Code 13 resets the calendar sync count through the protocol stub, dispatches
					// operation -888, closes the activity and skips the message toast.
					if (code == 13) {
						ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).resetSyncCount(activity);
						ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-888, "");

						activity.finish();
						return false;
					}
				}
				if (responseObj.has("message")) {
					String errorMsg = responseObj.getString("message");
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtils.show(activity, errorMsg);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for an unknown status, after a failure body is handled, and after any exception.
		return false;
	}

	/**
	 * openRecoverPage and getRecoverIntent both use the passwordChange endpoint, while
	 * openResetPage uses resetPassword.
	 */
	public void openRecoverPage(Context activity) {
		String url = ApiEndpoint.passwordChange.getUrl();
		WebViewParams params = WebViewParams.newBuilder().withUrl("" + url).withUseWebTitle(true).build();
		WebViewActivity.enterActivity(activity, params);
	}
	
	public Intent getRecoverIntent(Context activity) {
		String url = ApiEndpoint.passwordChange.getUrl();
		WebViewParams params = WebViewParams.newBuilder().withUrl("" + url).withUseWebTitle(true).build();
		return WebViewActivity.getIntent(activity, params);
	}

	public void openResetPage(Context activity) {
		String url = ApiEndpoint.resetPassword.getUrl();
		WebViewParams params = WebViewParams.newBuilder().withUrl("" + url).withUseWebTitle(true).build();
		WebViewActivity.enterActivity(activity, params);
	}
}
