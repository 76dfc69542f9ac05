/*
 * Sends a phone, a verification code and a ticket, from params[0] to params[2], through
 * sendPhoneOpCode. A successful reply becomes an AccountEntry for the callback. Any failure,
 * including a malformed reply, reaches the callback as onError(null).
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.helper.AccountFeatureSwitch;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.model.AccountEntry;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class VerifyAuthTask extends AccountBaseTask {
	private String phone;
	private String verifyCode;
    private String ticket;

	public VerifyAuthTask(Activity activity) {
		super(activity);
	}

	@Override
	protected HttpResult request(String... params) {
		if (!NetworkUtils.isConnected(appContext)) {
            // The offline toast text depends on the feature switch. In both cases request returns
            // null without calling the server.
            if (AccountFeatureSwitch.getInstance().isSupported()) {
                ToastUtils.show(appContext, "网络不见了，请检查网络连接");
            } else {
                ToastUtils.show(appContext, "网络连接失败，请检查网络设置");
            }
			return null;
		}
		phone = params[0];
		verifyCode = params[1];
        ticket = params[2];
		return AccountManager.getInstance().sendPhoneOpCode(phone, verifyCode, ticket);
	}

	@Override
	protected void onResult(HttpResult result) {
		super.onResult(result);
		try {
			if (AccountHttpManager.isSuccess(result)) {
				String resultString = result.getResult().toString();
				int show_bind = 0;
				String uri = "";
				String uuid = "";

				// An empty reply still counts as success, with pred 0 and an empty uri and uuid. A
				// reply without a data object throws and is reported as an error.
				if (!StringUtils.isEmpty(resultString)) {

					JSONObject jObject = new JSONObject(resultString).getJSONObject(
							"data");

					// pred becomes the first AccountEntry argument and defaults to 0 when absent.
					show_bind = jObject.optInt("pred", 0);
					uri = jObject.optString("uri", "");
					uuid = jObject.optString("uuid", "");
				}
				AccountEntry entry = new AccountEntry(show_bind, uri, uuid);
				callback.onSuccess(entry);
			} else {
				callback.onError(null);
			}

		} catch (Exception e) {
			callback.onError(null);
		}
	}

}
