/*
 * Registers with a phone number, password, nickname, verify code and area code. These come from
 * setRegisterParams, which must be called before execute, because request ignores its params. On
 * success it stores "phone" as the login type, parses the returned data, completes the login and
 * finishes the activity. For server error 11001105 it reads a time from the error data, builds a
 * signed query for that time and starts a new task with it. Other errors toast the server message.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/** 注册手机号 */

public class RegisterPhoneTask extends AccountBaseTask {
	/**
	 * Empty rather than null until setRegisterParams is called.
	 */
	private String phone = "";
	private String password;
	private String nickname;
	private String verifyCode;
	private int areaCode;

	public RegisterPhoneTask(Activity activity) {
		super(activity);
	}

	public void setRegisterParams(String phone, String password,String nickname, String verifyCode, int areaCode) {
		this.phone = phone;
		this.password = password;
		this.nickname=nickname;
		this.verifyCode = verifyCode;
		this.areaCode = areaCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogManager.showProgressDialog(activity, "正在注册", new EmptyCancelListener());
	}

	@Override
	protected HttpResult request(String... params) {
		return AccountManager.getInstance().resetPasswordWithRegSign(appContext, phone, password,nickname, verifyCode, areaCode);
	}

	@Override
	protected void onResult(HttpResult httpResult) {
		super.onResult(httpResult);
		// Exceptions from the JSON parsing or the login steps are printed and then dropped.
		try {
			if (AccountHttpManager.isSuccess(httpResult)) {
				ToastUtils.showToast(appContext,"注册成功");
				String data = AccountHttpManager.getData(httpResult);
				AccountPreferences.getInstance(appContext);
				UserPreferences.getInstance(appContext).setLoginType("phone");
				LoginController controller = LoginController.getInstance();
				controller.parseLoginResult(isRegistered, true,appContext, data);
				controller.completeLogin(appContext,cacheMode, platform);
				activity.finish();
			} else if (AccountManager.isErrorCode(httpResult,11001105)) {
						// Example: error data {"time":"42"} gives time 42 after toLong. Empty
						// error data means no retry and no message.
						String data = AccountManager.getErrorData(httpResult);//获取到错误信息的 time 字段
						if(!StringUtils.isEmpty(data)){
							JSONObject obj = new JSONObject(data);
							long time = StringUtils.toLong(obj.optString("time"));
							//再次发起请求
							String token = UserController.getInstance().buildSignedQuery(appContext, time);
							// The retry is a new task on the same activity. It takes its own state
							// snapshot and shows its own progress dialog.
							RegisterPhoneTask registerPhoneTask = new RegisterPhoneTask(activity);
							registerPhoneTask.setRegisterParams(token, password, nickname, verifyCode, areaCode);
							// Empty params, because request reads the fields set just above.
							registerPhoneTask.executeOnCachedPool(new String[0]);
						}

			} else {
				String content = AccountHttpManager.getErrorMessage(httpResult);
				ToastUtils.showToast(appContext, content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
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
