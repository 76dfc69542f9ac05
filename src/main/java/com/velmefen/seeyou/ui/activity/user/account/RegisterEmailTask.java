/*
 * Registers with an email and password, taken from the first two params, and on success logs the
 * user in locally. onResult flags the login as coming from registration, stores "email" as the
 * login type, parses the returned data and completes the login. That login uses the state snapshot
 * taken at construction. Failures toast the server's error message and call onError with null.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 邮箱注册
 * 
 */

public class RegisterEmailTask extends AccountBaseTask {
	String email;
	String password;

	public RegisterEmailTask(Activity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogManager.showProgressDialog(activity, "正在注册", new EmptyCancelListener());
	}

	@Override
	protected HttpResult request(String... params) {
		email = params[0];
		password = params[1];
		// Read again at request time, while onResult uses the isRegistered captured in the
		// constructor. The two can differ if the login state changes in between.
		boolean isRegisted = UserController.getInstance().isLoggedIn(appContext);
		return AccountManager.getInstance().loginWithPassword(appContext, email, isRegisted,
				password);
	}

	@Override
	protected void onResult(HttpResult httpResult) {
		super.onResult(httpResult);
		// A null result returns right after the dialog is dismissed, and neither callback is
		// called.
		if(httpResult==null){
			return;
		}
		if (httpResult.isSuccess()) {
			ToastUtils.showToast(appContext,"注册成功");
			String data = AccountHttpManager.getData(httpResult);
			UserPreferences accountManager = UserPreferences.getInstance(appContext);
			// Static flag on LoginActivity's config; nothing in this task resets it afterwards.
			LoginActivity.loginConfig.isFromRegister = true;
			AccountPreferences.getInstance(appContext);
			accountManager.setLoginType("email");
			LoginController controller = LoginController.getInstance();
			// Parsing runs before completion. completeLogin gets the cacheMode and platform
			// captured in the constructor.
			controller.parseLoginResult(isRegistered, true,
					appContext, data);
			controller.completeLogin(appContext,
					cacheMode, platform);
			callback.onSuccess(null);
		} else {
			String content = AccountHttpManager.getErrorMessage(httpResult);
			ToastUtils.showToast(appContext, content);
			callback.onError(null);

		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((HttpResult) result);
	}

}
