/*
 * Asks the server whether a phone number, given as params[0], carries a risk flag, and passes the
 * answer to callback. With no network, request toasts and returns null, and onResult then returns
 * without calling callback at all.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 查询手机号的风险标记
 */
public class RiskCheckTask extends AccountBaseTask {

	private String phone;

	public RiskCheckTask(Activity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected HttpResult request(String... params) {
		super.request(params);
		if (!NetworkUtils.isNetworkAvailable(appContext)) {
			ToastUtils.showToast(appContext, "网络连接失败，请检查网络设置");
			return null;
		}
		this.phone = params[0];
		return AccountManager.getInstance().requestSimPhone(activity,phone);
	}

	@Override
	protected void onResult(HttpResult httpResult) {
		super.onResult(httpResult);
		if(httpResult == null){
			return;
		}

		try {
			String result = httpResult.getResult().toString();
			// risk defaults to true, so an empty body or a data object without "risk" gives true.
			// Any exception, such as a missing "data" object or a null result body, sends "" to
			// callback instead of a Boolean.
			boolean risk = true;
			if(!StringUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				JSONObject data = json.getJSONObject("data");
				risk = data.optBoolean("risk",true);
			}
			callback.onSuccess(risk);

		}catch (Exception e){
			e.printStackTrace();
			callback.onSuccess("");
		}
	}
}
