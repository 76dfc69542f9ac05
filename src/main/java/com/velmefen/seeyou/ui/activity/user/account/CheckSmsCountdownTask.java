/*
 * Requests a verification code for a phone number and turns the reply into a countdown length for
 * the caller. request takes the phone and code from params[0] and params[1] and calls the account
 * manager. onResult parses the reply and passes the countdown, or an error, to the callback
 * inherited from AccountBaseTask.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.helper.AccountFeatureSwitch;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class CheckSmsCountdownTask extends AccountBaseTask {
	private String phone;
	private String verifyCode;

	public CheckSmsCountdownTask(Activity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected HttpResult request(String... params) {
		super.request(params);
		// With no connection the task shows a toast and returns null without calling the server.
		if (!NetworkUtils.isConnected(appContext)) {
			ToastUtils.show(appContext, "网络不见了，请检查网络连接");
			return null;
		}
		phone = params[0];
		verifyCode = params[1];
		AccountManager manager = AccountManager
				.getInstance();
		return manager.sendVerifyCodeLogin(phone, verifyCode);
	}

	@Override
	protected void onResult(HttpResult result) {
		super.onResult(result);
		try {
			if (AccountHttpManager.isSuccess(result)) {

                // 获取短信验证码成功后才进行Toast提醒
                if (AccountFeatureSwitch.getInstance().isSupported()) {
                    ToastUtils.show(AppContext.getContext(), "获取成功，请查收短信验证码");
                }

				String resultString = result.getResult().toString();
				// The countdown defaults to 60 when the reply is empty or data has no time field.
				// For example, {"data":{"time":45}} gives 45. A reply without a data object
				// throws, and the catch turns that into onError(null).
				int countdown = 60;
				if (!StringUtils.isEmpty(resultString)) {
					countdown = new JSONObject(resultString).getJSONObject(
							"data").optInt("time", 60);
				}
				callback.onSuccess(countdown);
			} else {
				callback.onError(null);
			}

		} catch (Exception e) {
			callback.onError(null);
		}
	}

}
