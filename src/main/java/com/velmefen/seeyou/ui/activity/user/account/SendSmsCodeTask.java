/*
 * Requests an SMS code for the phone and area code given to setParams. If the server demands an
 * image captcha, it runs the captcha and then retries itself. request takes a ticket from
 * params[0] and picks the endpoint from smsType. onResult passes the countdown to the callback,
 * opens ImageVerifyController on error 11000110, or reports the server message. setParams must be
 * called before execution, because request and the retry both read the fields it sets.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import org.json.JSONObject;

public class SendSmsCodeTask extends AccountBaseTask {
	private int smsType;
	private String phone;
	private int areaCode;

	public SendSmsCodeTask(Activity activity) {
		super(activity);
	}

	/**
	 * 设置请求短信验证码所需参数
	 *
	 * @param smsType 短信类型
	 * @param phone 电话号码
	 * @param areaCode 区号
	 */
	public void setParams(int smsType, String phone, int areaCode) {
		this.smsType = smsType;
		this.phone = phone;
		this.areaCode = areaCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogManager.showLoading(activity, "正在请求验证码", new EmptyCancelListener());
	}

	@Override
	protected HttpResult request(String... params) {
		if (!NetworkUtils.isConnected(appContext)) {
			ToastUtils.show(appContext, "咦？网络不见了，请检查网络连接");
			return null;
		}
		String ticket = params[0];

        AccountManager accountManager = AccountManager.getInstance();
        HttpResult result = null;
        // Type 2 calls sendSmsCode. Every other type goes to requestAccountUnbind with the same
        // phone, area code and ticket.
        if (smsType == 2) {
            result = accountManager.sendSmsCode(appContext, phone, areaCode, ticket);
        } else {
            result = accountManager.requestAccountUnbind(appContext, phone, areaCode, ticket);
        }
		return result;
	}

	@Override
	protected void onResult(HttpResult result) {
		super.onResult(result);
		// A null result, such as the offline return in request, ends here and no callback runs.
		if (result == null) {
			return;
		}
		try {
			if (AccountHttpManager.isSuccess(result)) {
				JSONObject json = new JSONObject(AccountHttpManager.getData(result));
				// optInt gives 0 when the data has no time field.
				int countdown = json.optInt("time");
				callback.onSuccess(countdown);
			} else if (AccountHttpManager.isErrorCode(result, 11000110)) {
                // Error 11000110 opens the image captcha. Its callback receives the token the
                // dialog verified and starts a fresh task with the same parameters, using that
                // token as the ticket.
                ImageVerifyController.getInstance().requestImageVerify(activity, null, phone, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        String output = (String) obj;
                        SendSmsCodeTask task = new SendSmsCodeTask(activity);
                        task.setParams(smsType, phone, areaCode);
                        // The retry sets its own callback, so the original caller's callback never
                        // hears the outcome. On success it opens RegisterPhoneCodeActivity with
                        // the new countdown and type 2; on failure it shows the message.
                        task.setCallback(new SmsCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                int countdown = (Integer) obj;
                                RegisterPhoneCodeActivity.enterActivity(activity, phone, countdown, areaCode, 2);
                            }

                            @Override
                            public void onError(String msg) {
                                super.onError(msg);
                                ToastUtils.show(appContext, msg);
                            }
                        });
                        task.executeOnCachedPool(output);
                    }
                });
			} else {
				String msg = AccountHttpManager.getErrorMessage(result);
				// On RegisterPhoneActivity the screen shows the error itself: a dialog for
				// 11001103, a toast otherwise. callback.onError is not called there; other
				// activities get the message through the callback.
				if (activity instanceof RegisterPhoneActivity) {
                    if (AccountHttpManager.isErrorCode(result, 11001103)) {
						((RegisterPhoneActivity) activity).showDialogError(msg);
					} else {
						ToastUtils.show(appContext, msg);
					}
				} else {
					callback.onError(msg);
				}
			}
		} catch (Exception e) {
			// A parse failure is only logged, and no callback runs.
			e.printStackTrace();
		}
	}
}
