/*
 * Binds a third-party token to the account while a loading dialog is shown. request looks up the
 * stored login result for the token and logs in with its ticket. handleResult closes the dialog
 * and runs SafeController.checkSafe with a TokenVerifyCallback. If no security page opens, a
 * success calls onVerified with "", and a failure clears the token and, for WeChat tokens, starts
 * BindHelpTask.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.bean.SafeCheckRequest;
import com.velmefen.seeyou.account.safe.callback.TokenVerifyCallback;
import com.velmefen.seeyou.account.safe.callback.VerifyCallback;
import com.velmefen.seeyou.account.safe.control.SafeController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginStateHelper;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginResult;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 第三方绑定
 */
public class ThirdPartyBindTask extends ExecutorTask{

	private Activity activity;
	private final Context appContext;
	private Token token;

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast requires callers to pass a real String[]; request does not use the values.
		return request((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HttpResult)result);
	}

	public ThirdPartyBindTask(Activity activity, Token token) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.token = token;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogManager.showLoading(activity, "绑定帐号中", new EmptyCancelListener());
	}

	protected HttpResult request(String... params) {
		LoginResult fetchResult = LoginStateHelper.fetchLoginResult(appContext, token);
		return AccountManager.getInstance().loginByTokenWithRaw(appContext, token, fetchResult.ticket);
	}

	protected void handleResult(HttpResult result) {
		// Runs first on every result, including a null one, before the safety check.
		ProgressDialogManager.dismissLoading(activity);
		final TokenVerifyCallback verifyCallback = new TokenVerifyCallback(token);
		// The safety request identifies the user by the token uid and by the platform name derived
		// from token.type, with the raw token as its secret.
		SafeCheckRequest request = new SafeCheckRequest(token.uid, Token.getPlatform(token.type), verifyCallback);
		request.setSecret(token.token);
		request.setType(String.valueOf(11));
		// WeChat tokens also send unionid; the failure branch uses the same test to start the help
		// task.
		if(token.type == Token.WEIXIN){
			request.setUnionId(token.unionid);
		}

		boolean securityPage = SafeController.getInstance().checkSafe(appContext.getApplicationContext(), request, result);
		if(!securityPage){//未进入安全验证时处理结果
			if (AccountHttpManager.isSuccess(result)) { //绑定帐号成功
				//无返回值
				saveBindResult("", verifyCallback);
			} else { //绑定帐号失败
				// Only a failed bind clears the stored token. BindHelpTask then runs on the shared
				// cached pool with an empty String[], so its array cast succeeds.
				token.clear(appContext);
				if(token.type == Token.WEIXIN) {
					new BindHelpTask(activity,token).executeOnCachedPool(new String[0]);
				}
			}

		}
	}

	private  void saveBindResult(String result, VerifyCallback verifyCallback){
		verifyCallback.onVerified(result);
	}
}
