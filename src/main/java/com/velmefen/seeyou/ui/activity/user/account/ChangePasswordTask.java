/*
 * Changes the account password through AccountManager and reports the outcome by toast, with
 * setParams called before the task runs. On success the user is sent to LoginActivity and callback
 * receives null. On failure the server error message is toasted and callback receives "", so a
 * caller tells the two cases apart by null versus an empty string.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 修改密码接口
 */
public class ChangePasswordTask extends AccountBaseTask {


	private String phone;
	/**新密码*/
	private String newPassword;
	/**旧密码*/
	private String oldPassword;
	/**国家码*/
	private int areaCode;

	public ChangePasswordTask(Activity activity) {
		super(activity);
	}

	public void setParams(String phone,String newPassword,String oldPassword,int areaCode){
		this.phone = phone;
		this.newPassword = newPassword;
		this.oldPassword = oldPassword;
		this.areaCode = areaCode;
	}

	@Override
	protected HttpResult request(String... params) {
		return AccountManager.getInstance().resetPassword(appContext,phone, newPassword, oldPassword, areaCode);
	}

	@Override
	protected void onResult(HttpResult httpResult) {
		super.onResult(httpResult);

		if (HttpResult.isSuccess(httpResult)) {
			ToastUtils.showToast(appContext,"修改成功");
			LoginActivity.enterActivity(activity);
			callback.onSuccess(null);
		} else {
			String msg = AccountManager.getErrorMessage(httpResult);
			ToastUtils.showToast(appContext,msg);
			callback.onSuccess("");
		}
	}
}
