/*
 * Logs in with the app id, token and operator passed as execute parameters, while a loading dialog
 * is shown. onResult toasts the outcome and sends a "loginSDK" analytics event tagged "onekey"
 * with result_success or result_failed. It calls callback.onSuccess(null) either way, so the
 * callback only signals completion. On success onLoginSuccess records the login type, parses the
 * response and completes the login.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;

/**
 * 一键登录接口
 */

public class OneKeyLoginTask extends AccountBaseTask{

	private String token;
	private String operator;
	private String appId;

	public OneKeyLoginTask(Activity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		String message = AppContext.getContext().getResources().getString(R.string.logging);
		ProgressDialogManager.showLoading(activity,message, new EmptyCancelListener());
	}

	@Override
	protected HttpResult request(String... params) {
		// Needs at least three params, in the order appId, token, operator; fewer throw
		// ArrayIndexOutOfBoundsException. When offline the method toasts and returns null before
		// reading any params.
		super.request(params);
		if(!NetworkUtils.isNetworkAvailable(appContext)){
			ToastUtils.showToast(appContext, "网络连接失败，请检查网络设置");
			return null;
		}
		appId = params[0];
		token = params[1];
		operator = params[2];
		return AccountManager.getInstance().loginByOneKey(appId,token, operator);
	}

	@Override
	protected void onResult(HttpResult httpResult) {
		super.onResult(httpResult);
		if (AccountManager.isSuccess(httpResult)) { //登录成功
			String jsonResult = AccountHttpManager.getData(httpResult);
			onLoginSuccess(jsonResult);
			callback.onSuccess(null);
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("platform", "onekey");
			params.put("event_name","result_success");
			GaController.getInstance(appContext).sendEvent("loginSDK", params);

		} else { //登录错误处理
			String errorMsg = AccountHttpManager.getErrorMessage(httpResult);
			ToastUtils.showToast(appContext, errorMsg);
			callback.onSuccess(null);
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("platform", "onekey");
			params.put("event_name","result_failed");
			// A null result, such as the one from the offline path in request, has no code. The
			// event then records the text "httpResult is null" instead of error and errorCode.
			if(httpResult != null){
				params.put("error", httpResult.getResult() + "");
				params.put("errorCode", httpResult.getCode() + "");
			}else{
				params.put("error", "httpResult is null");
			}
			GaController.getInstance(appContext).sendEvent("loginSDK", params);
		}
	}

	/**
	 * 登录成功后的处理
	 */
	private void onLoginSuccess(String jsonResult) {
		Context context = AppContext.getContext();

		ToastUtils.showToast(AppContext.getContext(), "登录成功");
		UserPreferences userPreferences = UserPreferences.getInstance(context);
		LoginController loginController = LoginController.getInstance();
		// The login type is recorded as "phone". The response is then parsed, with false as the
		// second flag, before completeLogin runs with the base task's cacheMode and platform.
		userPreferences.setLoginType("phone");
		loginController.parseLoginResult(isRegistered,false,context,jsonResult);
		loginController.completeLogin(context,cacheMode,platform);
	}
}
