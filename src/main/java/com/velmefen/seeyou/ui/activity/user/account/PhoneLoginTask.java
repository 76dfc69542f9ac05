/*
 * Logs in or registers with a phone number, password and area code through
 * AccountManager.loginByPhone, passing the base task's isRegistered flag. A loading dialog is
 * shown first, and when offline, request toasts and returns null. onResult hands the result to
 * SafeController.checkSafe along with the phone and password. If that opens a security page the
 * task stops there; otherwise a success goes to PhoneLoginCallback.onVerified, a failure is
 * toasted, and callback.onSuccess(null) follows in both cases.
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
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * 手机号登录、注册
 */
public class PhoneLoginTask extends AccountBaseTask {

	private String phone;
	private String password;
	/**国家码*/
	private String areaCode;
	private String extra;

	public PhoneLoginTask(Activity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initConfig();
	}

	/**
	 * ProgressDialog相关配置
	 */
	private void initConfig() {
		String message = AccountFeatureSwitch.getInstance().isSupported() ? AppContext.getContext().getResources().getString(R.string.logging) : "正在登录";
		ProgressDialogManager.showLoading(activity,message ,  new EmptyCancelListener());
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
	protected HttpResult request(String... params) {
		super.request(params);
		// Checked before params are read, so an offline run returns null without touching params.
		if(isNetworkUnavailable()){
			return null;
		}
		// Requires at least three params (phone, password, area code), and with no try block fewer
		// throw ArrayIndexOutOfBoundsException; a fourth param becomes extra.
		phone = params[0];
		password = params[1];
		areaCode = params[2];
		if(params.length > 3){
			extra = params[3];
		}
		final HttpResult httpResult = AccountManager.getInstance().loginByPhone(isRegistered,activity,phone,password,areaCode,extra);
		return httpResult;
	}

	@Override
	protected void onResult(HttpResult httpResult) {
		super.onResult(httpResult);
		final PhoneLoginCallback verifyCallback = new PhoneLoginCallback(isRegistered,cacheMode,platform);
		SafeCheckRequest request = new SafeCheckRequest(phone, "phone", verifyCallback);
		// The password goes into the safety request as its secret, together with the area code.
		// checkSafe returns true when it has moved on to a security-verification page.
		request.setSecret(password);
		request.setAreaCode(areaCode);
		boolean securityPage = SafeController.getInstance().checkSafe(activity.getApplicationContext(), request, httpResult);
		if(!securityPage){//未进入安全验证时处理登录结果
			if (AccountManager.isSuccess(httpResult)) { //登录成功
				String jsonResult = AccountHttpManager.getData(httpResult);
				saveLoginResult(jsonResult, verifyCallback);
			} else { //登录错误处理
				String errorMsg = AccountHttpManager.getErrorMessage(httpResult);
				if(NetworkUtils.isNetworkAvailable(appContext)){//网络异常时已显示提示信息，故不再显示
					ToastUtils.showToast(appContext, errorMsg);
				}
				callback.onSuccess(null);
			}
		}
	}

	private  void saveLoginResult(String result,VerifyCallback verifyCallback){
		// onVerified receives the response data first, and callback.onSuccess(null) then tells the
		// caller the task is done.
		verifyCallback.onVerified(result);
		callback.onSuccess(null);
	}
}
