/*
 * Handles the risk check run before an SMS code is sent. A true result opens the validation web
 * page in a web view with no title bar and an immersive layout. False sends the code at once with
 * an empty second-verify value. An error shows a retry toast.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.TinyWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

class BindingByMsgActivity$11 extends SmsCallback { 
	final  com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity activity;

	 BindingByMsgActivity$11(com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity activity) {
			this.activity = activity;
		}
	 
	@Override
	public void onSuccess(Object object) {
		super.onSuccess(object);
		//需要安全验证
		if ((boolean) object) {
			TinyWebViewActivity.enterActivity(activity,
                    WebViewParams.newBuilder().withUrl(ApiEndpoint.validatePanel.getUrl() + "?type=from_bindphone")
                            .withShowTitleBar(false).withIsImmersive(true).withIgnoreNight(true)
                            .build());
		} else {
			activity.sendSmsCode("");
		}
	}

	@Override
	public void onError(String error) {
		super.onError(error);
		ToastUtils.showToast(activity, "请求异常，请稍后重试！");
	}
}
