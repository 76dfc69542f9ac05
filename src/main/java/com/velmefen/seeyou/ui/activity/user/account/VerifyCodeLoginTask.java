/*
 * Registers or logs in with a phone number and a verification code through
 * AccountManager.loginByAccount. A response first goes through SafeController.checkSafe, and if no
 * security page opens, a success may then go through PhoneBindHelper's phone-binding flow. The
 * login is saved only once that flow reports completion, or at once when no binding is required.
 * Failures are toasted when the network is available, and callback.onSuccess(null) is called.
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
import com.velmefen.seeyou.ui.activity.my.account.PhoneBindHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * [手机号+验证码]的注册、登录
 */
public class VerifyCodeLoginTask extends AccountBaseTask {

	private String phone;
	private String code;
	private com.velmefen.seeyou.account.storage.UserPreferences accountCenter;

	public VerifyCodeLoginTask(Activity activity) {
		super(activity);
		showDialog = true;
		// Passed to PhoneBindHelper.handleBindLogin when a response needs phone binding.
		accountCenter = com.velmefen.seeyou.account.storage.UserPreferences.getInstance(activity.getApplicationContext());
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		String message = AccountFeatureSwitch.getInstance().isSupported() ? AppContext.getContext().getResources().getString(R.string.logging) : "正在登录";
		ProgressDialogManager.showLoading(activity, message, new EmptyCancelListener());
	}

	@Override
	protected HttpResult request(String... params) {
		super.request(params);
		// Params are phone and then code, and fewer than two throw ArrayIndexOutOfBoundsException.
		// When offline the method returns null before reading them.
		if (isNetworkUnavailable()) return null;
		phone = params[0];
		code = params[1];
		return AccountManager.getInstance().loginByAccount(isRegistered,activity, phone, code);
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
		final VerifyCallback verifyCallback = new PhoneLoginCallback(isRegistered,cacheMode,platform);
		// The safety request carries an empty type string and the code as its secret, and unlike
		// the password tasks it sets no area code.
		SafeCheckRequest request = new SafeCheckRequest(phone, "", verifyCallback);
		request.setSecret(code);
		boolean securityPage = SafeController.getInstance().checkSafe(appContext.getApplicationContext(),request,httpResult);
		if(!securityPage){//未进入安全验证时处理登录结果
			if (AccountManager.isSuccess(httpResult)) { //登录成功
				final String jsonResult = AccountHttpManager.getData(httpResult);
				if (PhoneBindHelper.isPhoneBindRequired(appContext, jsonResult)) { //跳转绑定
					// jsonResult is final so the anonymous callback can capture it. If
					// handleBindLogin never calls onComplete, saveLoginResult is never reached, so
					// neither onVerified nor callback.onSuccess runs for this login.
					PhoneBindHelper.handleBindLogin(appContext, accountCenter, jsonResult, 2, new ActionCallback() {
						@Override
						public void onComplete() {
							saveLoginResult(jsonResult, verifyCallback);
						}
					});
				} else  { //跳过绑定
					saveLoginResult(jsonResult, verifyCallback);
				}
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
		verifyCallback.onVerified(result);
		callback.onSuccess(null);
	}
}
