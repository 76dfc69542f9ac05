/*
 * Logs in again with a saved third-party Token. execute takes the Token and a Long time; the task
 * builds a signed query for that time, looks up the stored login result for the token and sends
 * both with its ticket. onResult lets SafeController check the answer first. If SafeController
 * does not take it, success passes the data to a TokenSafeCallback, after a phone bind step when
 * the data needs one. Server error 11001105 reruns this task with the time from the error data,
 * and other failures toast the message and post LoginEvent(1).
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.bean.SafeCheckRequest;
import com.velmefen.seeyou.account.safe.callback.TokenSafeCallback;
import com.velmefen.seeyou.account.safe.callback.VerifyCallback;
import com.velmefen.seeyou.account.safe.control.SafeController;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.my.account.PhoneBindHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginStateHelper;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginResult;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 功能描述: token登录 .<br/>
 */

public class TokenLoginTask extends ExecutorTask
{

	/**
	 * Set in requestTokenLogin and read in onResult, so the request and the result handling share
	 * it.
	 */
	Token token;
	LoginResult accountInfo;// 处理后的账号信息结构
	/**
	 * Fetched once in the constructor and used only by the phone bind step.
	 */
	UserPreferences safeManager;

    /**
     * Captured in the constructor in the same way AccountBaseTask does it, since this class
     * extends ExecutorTask directly.
     */
    private boolean isRegistered;
	private int cacheMode;
	private int platform;
	private Activity activity;
	Context appContext;

	public TokenLoginTask(Activity activity)
	{
        this.activity = activity;
		this.appContext = activity.getApplicationContext();
		UserController userController = UserController.getInstance();
		cacheMode = userController.getUserTypeOrLocal(appContext);
		platform = userController.getLoginType(appContext);
		isRegistered = userController.isLoggedIn(appContext);
		safeManager = UserPreferences.getInstance(appContext);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

	}

	// 请求 token 登录
	protected HttpResult requestTokenLogin(Object... params)
	{
		// params[0] must be a Token and params[1] a Long. A wrong type throws ClassCastException,
		// and a null time throws when unboxed.
		token = (Token) params[0];
		long time = (Long) params[1];


		String postToken = UserController.getInstance().buildSignedQuery(appContext,time);
		// The ticket from this stored login result is sent as the real token alongside the signed
		// query.
		accountInfo = LoginStateHelper.fetchLoginResult(appContext, token);
		String strRealToken = accountInfo.ticket;
		return AccountManager.getInstance().loginByToken(appContext,postToken, token, strRealToken);
	}

	protected void onResult(HttpResult httpResult)
	{
        // Calls ExecutorTask's onPostExecute directly rather than this class's override, which
        // would call onResult again.
        super.onPostExecute(httpResult);
        try {
			if (httpResult == null) {
				ToastUtils.showToast(appContext, "登录失败：");
				EventBus.getDefault().post(new LoginEvent(1));//登录失败
				return;
			}
			// Token and accountInfo are set in requestTokenLogin; if that threw, onResult throws
			// an NPE that the catch below posts as a failed login.
			final VerifyCallback tokenSafeCallback = new TokenSafeCallback(isRegistered, cacheMode, platform, token);
			SafeCheckRequest safeLoginInfo = new SafeCheckRequest(token.uid, Token.getPlatform(token.type), tokenSafeCallback);
			safeLoginInfo.setSecret(token.token);
			safeLoginInfo.setType(String.valueOf(1));
			// Only WeChat tokens carry a union id.
			if (token.type == Token.WEIXIN) {
				safeLoginInfo.setUnionId(token.unionid);
			}
			if(!SafeController.getInstance().checkSafe(activity.getApplicationContext(),safeLoginInfo,httpResult)){
				if (AccountHttpManager.isSuccess(httpResult)) {
					final String data = AccountHttpManager.getData(httpResult);
					// When a bind is required, applyToken runs only from handleBindLogin's
					// completion callback, not right away.
					boolean isPhoneBind = PhoneBindHelper.isPhoneBindRequired(appContext,data);
					if(isPhoneBind) {
						PhoneBindHelper.handleBindLogin(appContext, safeManager, data,1, new ActionCallback() {
							@Override
							public void onComplete() {
								applyToken(data, tokenSafeCallback);
							}
						});
					} else {
						applyToken(data, tokenSafeCallback);
					}
				} else if (AccountManager.isErrorCode(httpResult, 11001105)) {
					String data = AccountManager.getErrorData(httpResult);//获取到错误信息的 time 字段
					// If the error data is empty, no retry happens and a failure event is posted.
					if(!StringUtils.isEmpty(data)){
						JSONObject obj = new JSONObject(data);
						long time = StringUtils.toLong(obj.optString("time"));
						//再次发起请求
						executeOnCachedPool(token, time);
					} else {
						EventBus.getDefault().post(new LoginEvent(1));//登录失败
					}
				} else {
					String content = AccountHttpManager.getErrorMessage(httpResult);
					ToastUtils.showToast(appContext, content);
					EventBus.getDefault().post(new LoginEvent(1));//登录失败
				}
			}
		} catch (Exception e) {
			// Any exception, including a failed parse of the error data, also posts a failure
			// event.
			e.printStackTrace();
			EventBus.getDefault().post(new LoginEvent(1));//登录失败
		}
	}

	/**
	 * Hands the login answer to the safe callback, which completes the login.
	 */
	private void applyToken(final String token,VerifyCallback tokenSafeCallback) {
		// The token argument is the response data string, not the Token field of the same name.
		tokenSafeCallback.onVerified(token);
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return requestTokenLogin(params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onResult((HttpResult) result);
	}

}
