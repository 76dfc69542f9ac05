/*
 * Handles the RiskCheckTask result for RegisterPhoneActivity. A true Boolean opens the validation
 * panel page, tagged type=from_register, in an immersive web view without a title bar. False goes
 * straight to requestVerifyCode.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.TinyWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

class RiskCheckCallback extends SmsCallback {
    final RegisterPhoneActivity activity;

    RiskCheckCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        // The result is cast to Boolean, so any other type throws here.
        boolean flag = ((Boolean)obj).booleanValue();
        if (flag) {
            TinyWebViewActivity.enterActivity(activity, WebViewParams.newBuilder().withUrl(ApiEndpoint.validatePanel.getUrl() + "?type=from_register").withShowTitleBar(false).withIsImmersive(true).withIgnoreNight(true).build());
        } else {
            activity.requestVerifyCode();
        }
    }

    @Override
    public void onError(String s) {
        super.onError(s);
        // A failed check only shows a toast, and no SMS code is requested.
        ToastUtils.showToast(activity, "");
    }
}
