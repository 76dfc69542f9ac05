/*
 * Fetches the phone number bound to an account; the first two String params are the account and
 * the password. The result text is parsed as JSON. A zero code passes data.phone to the success
 * callback. Any other code passes the message to the error callback and toasts it.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账号绑定的手机号
 * 
 */

public class GetBoundPhoneTask extends AccountBaseTask {

	private String account;
	private String password;

	public GetBoundPhoneTask(Activity activity) {
		super(activity);
		activity.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected HttpResult request(String... params) {
		super.request(params);
		// With no network, null comes back. onResult then keeps code -1 and reports an error with
		// an empty message.
		if (!NetworkUtils.isNetworkAvailable(appContext)) {
			ToastUtils.showToast(appContext, "网络连接失败，请检查网络设置");
			return null;
		}
		// Needs at least two params; fewer throws an index error before the request.
		account = params[0];
		password = params[1];
		return AccountManager.getInstance().fetchPhoneBind(activity,account,password);

	}

	@Override
	protected void onResult(HttpResult result) {
		super.onResult(result);
		String msg = "";
		int code = -1;
		String phone = "";
		try {
			if (result != null && result.isSuccess()) {
				// The result's text must be JSON with code, message and data. optString returns
				// data as JSON text, which is parsed again for phone.
				String data = result.getResult().toString();
				JSONObject obj = new JSONObject(data);
				code = obj.optInt("code");
				msg = obj.optString("message");
				String dataBody = obj.optString("data");
				if (!StringUtils.isEmpty(dataBody)) {
					JSONObject bodyObj = new JSONObject(dataBody);
					phone = bodyObj.optString("phone");
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Example: {"code":0,"data":{}} reports success with an empty phone, because a missing
		// phone becomes "".
		if (code == 0) {
			callback.onSuccess(phone);
		} else {
			callback.onError(msg);
			ToastUtils.showToast(appContext, msg);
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
