/*
 * Logs in with a Taobao account. request takes six String params in order: account, nickname, open
 * token, avatar URL, Taobao user id and sign. It sends them along with the registered flag.
 * onResult first offers the answer to SafeController, using a SafeLoginInfo built from the
 * account, "taobao", the user id and a TaobaoSafeCallback. Only when SafeController does not take
 * the answer does success pass the returned data on as the result token, and failure toast the
 * server message.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.callback.SafeLoginCallback;
import com.velmefen.seeyou.account.safe.callback.TaobaoSafeCallback;
import com.velmefen.seeyou.account.safe.bean.SafeLoginInfo;
import com.velmefen.seeyou.account.safe.control.SafeController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
 * 功能描述: 淘宝账号登录.<br/>
 */
public class TaobaoLoginTask extends AccountBaseTask
{
	private final String tag = "LoginTaobaoTask";
	private String account;
	private String nickname;
	private String openToken;
	private String avatarUrl;
	private String taobaoUserId;

	@Override
	protected Object doInBackground(Object[] params)
	{
		return request((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onResult((HttpResult) result);
	}

	public TaobaoLoginTask(Activity activity)
	{
		super(activity);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		ProgressDialogManager.showProgressDialog(activity, AppContext.getContext().getResources().getString(R.string.logging), new EmptyCancelListener());
	}

	@Override
	protected HttpResult request(String... params)
	{
        super.request(params);
        // With no network, null is returned; onResult then toasts a failure and posts
        // LoginEvent(1).
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
			ToastUtils.showToast(appContext, "网络连接失败，请检查网络设置");
			return null;
		}
		// Stored in fields so onResult can build the SafeLoginInfo. Fewer than six params throws
		// an index error before the network call.
		account = params[0];
		nickname = params[1];
		openToken = params[2];
		avatarUrl = params[3];
		taobaoUserId = params[4];
		String sign = params[5];

		HttpResult httpResult = AccountManager.getInstance().loginByTaobao(isRegistered, activity, account, taobaoUserId,nickname, openToken, avatarUrl,
							sign);
		return httpResult;
	}

	@Override
	protected void onResult(HttpResult httpResult)
	{
        super.onResult(httpResult);
        try {
			if (httpResult == null) {
				ToastUtils.showToast(appContext, "登录失败：");
				EventBus.getDefault().post(new LoginEvent(1));//登录失败
				return;
			}
			// Carries the state captured at construction and is shared by the safety check and
			// applyToken.
			TaobaoSafeCallback taobaoSafeCallback = new TaobaoSafeCallback(isRegistered,cacheMode,platform);
			SafeLoginInfo loginInfo = new SafeLoginInfo(account,"taobao",taobaoSafeCallback);
			loginInfo.setToken(taobaoUserId);
			// A true return means SafeController has handled the result, so nothing further runs
			// here.
			if(!SafeController.getInstance().handleLoginResult(activity.getApplicationContext(),loginInfo,httpResult)){
				if (AccountManager.isSuccess(httpResult)) {
					String token = AccountHttpManager.getData(httpResult);
					applyToken(token,taobaoSafeCallback);
				} else {
					String content = AccountHttpManager.getErrorMessage(httpResult);
					ToastUtils.showToast(appContext, content);
					// onError gets null here; LoginEvent(1) is posted only on the null-result
					// path.
					callback.onError(null);
				}
			}
		} catch (Exception e) {
			// Exceptions are printed only; no event or callback follows.
			e.printStackTrace();
		}
	}

	private void applyToken(String token,SafeLoginCallback taobaoSafeCallback) {
		// The token reaches the safe callback before onSuccess, so success listeners run after it
		// has been passed on.
		taobaoSafeCallback.setResultToken(token);
		callback.onSuccess(null);
	}
}
