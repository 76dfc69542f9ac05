/*
 * Binds a phone number to the account and shows a progress dialog while the request runs. Without
 * a ticket it sends the phone and country code from the constructor. With a ticket it sends the
 * ticket plus the verify code and password, so those setters must be called before execute. A zero
 * code in the answer reloads the binding info, posts events and reports success. Any other code
 * reports the error and shows the server message in a dialog or a toast.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;
import android.text.TextUtils;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.event.BindStatusEvent;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

/** 绑定手机号 */

public class BindPhoneTask extends AccountBaseTask {
    private String phone;
    private String countryCode;
    private String verifyCode;
    private String password;
    /**
     * When non-empty, request takes the ticket branch.
     */
    private String ticket;

    public BindPhoneTask(Activity activity) {
        super(activity);
        activity.getApplicationContext();
    }

    public BindPhoneTask(Activity activity, String ticket) {
        super(activity);
        activity.getApplicationContext();
        this.ticket = ticket;
    }

    public BindPhoneTask(Activity activity, String phoneNum, String countryCode) {
        super(activity);
        activity.getApplicationContext();
        this.phone = phoneNum;
        this.countryCode = countryCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogManager.showProgressDialog(activity, "正在绑定手机~", new EmptyCancelListener());
    }

    @Override
    protected HttpResult request(String... params) {
        super.request(params);
        // With no network the call is skipped and null is returned. onResult then keeps code -1
        // and calls onError with an empty message.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            ToastUtils.showToast(activity, "网络连接失败，请检查网络设置");
            return null;
        }
        if (TextUtils.isEmpty(ticket)) {
            return AccountManager.getInstance().loginByPhonePassword(activity, phone, countryCode);
        } else {
            return AccountManager.getInstance().loginByTokenCarrier(activity, ticket, verifyCode, password);
        }
    }

    @Override
    protected void onResult(HttpResult result) {
        super.onResult(result);
        // With these defaults, a null, unsuccessful or malformed result falls into the error
        // branch with an empty message.
        String msg = "";
        int code = -1;
        try {
            if (result != null && result.isSuccess()) {

                // If the cast fails, the catch keeps code -1 and the empty message.
                LingganDataWrapper res = (LingganDataWrapper) result.getResult();
                code = res.code;
                msg = res.message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (code == 0) {
            // BindStatusEvent is posted only when the reload reports completion. The toast,
            // LoginEvent and success callback below are issued from here.
            BindingController.getInstance(activity.getApplicationContext())
                    .loadBindingInfo(activity.getApplicationContext(), new ActionCallback() {
                        @Override
                        public void onComplete() {
                            EventBus.getDefault().post(new BindStatusEvent());
                        }
                    });
            ToastUtils.showToast(activity, "绑定成功!");
            EventBus.getDefault().post(new LoginEvent(10));
            callback.onSuccess(msg);
        } else {
            callback.onError(msg);
            // For this server code the message goes in a one-button dialog, which either listener
            // closes. Every other non-zero code shows it as a toast instead.
            if (code == 11005010) {
                final ConfirmDialog dialog = new ConfirmDialog(activity,
                        "提示", msg);
                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancle() {
                        dialog.dismiss();
                    }
                });
                dialog.showOneButton();
                dialog.show();
            } else {
                ToastUtils.showToast(activity, msg);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Casts params directly, so callers must pass a real String[].
        return request((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((HttpResult) result);
    }

    /**
     * Read only on the ticket path of request.
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
