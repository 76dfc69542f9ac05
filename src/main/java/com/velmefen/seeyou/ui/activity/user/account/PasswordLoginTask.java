/*
 * Logs in with an account, password and area code, plus an optional extra value, through
 * AccountManager.verifyCodeLogin. The response first goes to SafeController.checkSafe. When that
 * opens a security-verification page, this task stops, and SafeController keeps the
 * PhoneLoginCallback that was passed in with the request. Otherwise a success goes to that
 * callback's onVerified, a failure is toasted, and callback.onSuccess(null) runs in both cases.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.helper.AccountFeatureSwitch;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.bean.SafeCheckRequest;
import com.velmefen.seeyou.account.safe.callback.PhoneLoginCallback;
import com.velmefen.seeyou.account.safe.callback.VerifyCallback;
import com.velmefen.seeyou.account.safe.control.SafeController;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * 密码登录
 */
public class PasswordLoginTask extends AccountBaseTask {

	private String account;
	private String password;
	/**国家码*/
	private String areaCode;
	private String extra;

	public PasswordLoginTask(Activity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		String message = AccountFeatureSwitch.getInstance().isSupported() ? AppContext.getContext().getResources().getString(R.string.logging) : "正在登录";
		ProgressDialogManager.showLoading(activity,message, new EmptyCancelListener());
	}

	@Override
	protected HttpResult request(String... params) {
		super.request(params);
		// The try block turns any exception into a null result, for example fewer than three
		// params (ArrayIndexOutOfBoundsException) or an exception from the request call.
		try {
			if (isNetworkUnavailable()) return null;
			account = params[0];
			password = params[1];
			areaCode = params[2];
			// A fourth param, when present, is sent as extra; with only three params, extra stays
			// null.
			if(params.length > 3){
				extra = params[3];
			}
			return AccountManager.getInstance().verifyCodeLogin(activity, account, password, areaCode, extra);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 无网络链接提示
	 */
	private boolean isNetworkUnavailable() {
		if(!NetworkUtils.isNetworkAvailable(appContext)){
			if (AccountFeatureSwitch.getInstance().isSupported()) {
				ToastUtils.showToast(appContext, "网络不见了，请检查网络连接");
			} else {
				ToastUtils.showToast(appContext, "网络连接失败，请检查网络设置");
			}

			return true;
		}
		return false;
	}

	@Override
	protected void onResult(HttpResult httpResult) {
		super.onResult(httpResult);
		UserPreferences userPreferences = UserPreferences.getInstance(appContext);//用户信息存储
		// The sim-login flag is set on every result, success or failure, before the safety check.
		userPreferences.setSimLogin(true);
		final PhoneLoginCallback verifyCallback = new PhoneLoginCallback(isRegistered,cacheMode,platform);
		// Unlike PhoneLoginTask, no secret is set on this request; it carries only the account,
		// the type "phone" and the area code.
		SafeCheckRequest request = new SafeCheckRequest(account, "phone", verifyCallback);
		request.setAreaCode(areaCode);
		boolean securityPage = SafeController.getInstance().checkSafe(activity.getApplicationContext(), request, httpResult);
		if(!securityPage){//未进入安全验证时处理登录结果
			if (AccountManager.isSuccess(httpResult)) { //登录成功
				String jsonResult = AccountHttpManager.getData(httpResult);
				saveLoginResult(jsonResult, verifyCallback);
			} else { //登录错误处理
				String errorMsg = AccountHttpManager.getErrorMessage(httpResult);
				// When offline, request has already shown the network toast, so errorMsg is not
				// shown.
				if(NetworkUtils.isNetworkAvailable(appContext)){//网络异常时已显示提示信息，故不再显示
					ToastUtils.showToast(appContext, errorMsg);
				}
				callback.onSuccess(null);
			}
		}
	}

	private  void saveLoginResult(String result,VerifyCallback verifyCallback){
		// onVerified receives the response data before callback.onSuccess tells the caller that
		// the task has finished.
		verifyCallback.onVerified(result);
		callback.onSuccess(null);
	}
}
