/*
 * Binds a phone number to the account over HTTP and then refreshes the local binding state. The
 * caller fills the public fields and runs the task. onPreExecute shows a loading dialog, request
 * picks one of two AccountManager calls by loginMode, and onResult acts only on a successful
 * result. On success the binding info is reloaded and AccountChangedEvent is posted once that load
 * completes. Login mode also stores the returned tokens and posts LoginEvent(11), while bind mode
 * shows a toast and posts LoginEvent(10).
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshStatistics;
import com.velmefen.seeyou.ui.activity.user.controller.TokenRefreshController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.event.AccountChangedEvent;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定帐号任务
 */
public class BindAccountTask extends AccountBaseTask {

	/**
	 * Request inputs that the caller must set before the task runs; request reads them as they are
	 * and nothing here validates them.
	 */
	public int accountType;
	public boolean isPrimary;
	public boolean loginMode;
	public int bindType;
	public String account;
	public String verifyCode;
	public String password;
	public String areaCode;
	com.velmefen.seeyou.account.storage.UserPreferences accountCenter;
	private com.velmefen.seeyou.account.storage.AccountPreferences tokenStore;

	public BindAccountTask(Activity activity) {
		super(activity);
		accountCenter = com.velmefen.seeyou.account.storage.UserPreferences.getInstance(activity);
		tokenStore = com.velmefen.seeyou.account.storage.AccountPreferences.getInstance(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogManager.showLoading(activity, "正在绑定手机~", new EmptyCancelListener());
	}


	@Override
	protected HttpResult request(String... params) {
		AccountManager accountManager = AccountManager.getInstance();
		if(loginMode){//如果是登录模式，使用手机绑定接口
			return accountManager.unbindPhone(activity, account, accountType,"", password, areaCode, verifyCode);
		}
		//如果不是登录模式，使用第三方绑定手机
		int isPrimarySign = (isPrimary) ? 1 : -1;
		// isPrimarySign, computed just above, is 1 for true and -1 for false, never 0. This branch
		// sends no areaCode; only the login-mode call passes it.
		return accountManager.bindPhoneWithType(activity, account, password, verifyCode, bindType, accountType, isPrimarySign);
	}

	@Override
	protected void onResult(HttpResult httpResult) {
		super.onResult(httpResult);
		if (AccountHttpManager.isSuccess(httpResult)) {
			// Binding info is reloaded on every success, in both modes. AccountChangedEvent is
			// posted from the callback, after that load completes, not at once.
			BindingController.getInstance(activity.getApplicationContext()).loadBindingInfo(activity.getApplicationContext(), new ActionCallback(){
				@Override
				public void onComplete(){
					de.greenrobot.event.EventBus.getDefault().post(new AccountChangedEvent());
				}
			});

			if(loginMode){// 如果是登录模式，处理自动登录
				try{
					Context context = appContext.getApplicationContext();
					String data = AccountHttpManager.getData(httpResult);
					// When the response has no data, login mode stores nothing and posts no
					// LoginEvent, and only the binding reload above still happens. optString
					// yields "" for a missing key, so an absent token is passed on as an empty
					// string.
					if (!StringUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String authToken = object.optString("authentication_token");
						String refreshToken = object.optString("refresh_token");

						RefreshStatistics.getInstance().reportRefreshEnd(authToken,refreshToken,1, 4);

						AccountPreferences accountPreferences = AccountPreferences.getInstance(context);
						// The auth token is saved before onTokenRefreshed runs and before
						// LoginEvent(11) is posted, so it is already stored when that event goes
						// out.
						accountPreferences.setUserIdToken(authToken);
						TokenRefreshController.getInstance().onTokenRefreshed(object, context);
						de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(11));
					}

				}catch(JSONException e){
					e.printStackTrace();
				}
			}else{// 如果不是登录模式，处理成绑定成功
				ToastUtils.showToast(activity, "绑定成功!");
				de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(10));
			}
		}
	}
}
