/*
 * Fetches the WeChat user info for a token on a background thread and, on success, opens the
 * bind-help page with the primary flag and the nickname. doInBackground forwards to request and
 * onPostExecute to handleResult; a failed request opens nothing.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求绑定帮助信息并打开绑定帮助页面
 */
public class BindHelpTask extends ExecutorTask{

	private Activity activity;
	private Context context;
	private Token token;

	@Override
	protected Object doInBackground(Object[] params) {
		// params must really be a String[], because the cast throws ClassCastException on a plain
		// Object[]; that is why callers pass new String[0]. request ignores the values.
		return request((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HttpResult)result);
	}

	public BindHelpTask(Activity activity, Token token){
		this.token = token;
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	protected HttpResult request(String... params) {
		return AccountManager.getInstance().requestWechatUser(context,token);
	}

	protected void handleResult(HttpResult result){
		if(AccountManager.isSuccess(result)){
			String jsonResult = AccountManager.getData(result);
			boolean isPrimary = true;
			String nickName = "";
			// If parsing fails, is_primary defaults to true and nickname to "". A missing nickname
			// keeps the is_primary value that was already read.
			try {
				JSONObject json = new JSONObject(jsonResult);
				isPrimary = json.getBoolean("is_primary");
				nickName = json.getString("nickname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("is_primary",isPrimary);
			params.put("nickname",nickName);
			UiInterpreter.getInstance().open("oblatia", "/account/bindhelp", params);
		}

	}
}
