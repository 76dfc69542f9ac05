/*
 * Requests an SMS verify code for the phone and area code set on the public fields, with params[0]
 * as a key. When needPassCheck is set, it calls unbindPhone with the ticket instead of
 * sendSmsCode. Success posts a LoginEvent carrying the countdown time and a needpass flag. Server
 * code 11000110 opens an image verification and reruns a copy of this task with its result as the
 * new key. Other failures post LoginEvent(13), then show the message in a dialog for 11001304, or
 * as a toast when the stub allows it.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 获取验证码请求
 */
public class SendVerifyCodeTask extends AccountBaseTask {

    public String phone;
    public int areaCode;//区号

    /**
     * Switches request to unbindPhone and forces needpass to 1 in the success event.
     */
    public boolean needPassCheck;
    public String ticket;

    public SendVerifyCodeTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogManager.showProgressDialog(activity, "正在请求验证码",
                new EmptyCancelListener());
    }

    @Override
    protected HttpResult request(String... params) {
        // Callers must pass at least one param; it is the key sent by both calls.
        String key = params[0];
        AccountManager manager = AccountManager.getInstance();
        if (needPassCheck) {
            return manager.unbindPhone(appContext, phone, areaCode, key,
                    null, ticket, null);
        }
        return manager.sendSmsCode(appContext, phone, areaCode, key);
    }

    @Override
    protected void onResult(HttpResult httpResult) {
        super.onResult(httpResult);
        // A null result only dismisses the dialog. No LoginEvent is posted.
        if (httpResult == null) {
            return;
        }
        if (AccountHttpManager.isSuccess(httpResult)) {
            try {
                ToastUtils.showToast(appContext, "验证码发送成功，请查收！");
                String data = AccountHttpManager.getData(httpResult);
                // Empty data still shows the success toast but posts no countdown event.
                if (!StringUtils.isEmpty(data)) {
                    JSONObject obj = new JSONObject(data);
                    int time = obj.optInt("time");
                    // Example: needPassCheck false and data {"time":60,"needpass":0} posts time 60
                    // and needpass 0. With needPassCheck true, needpass is 1 whatever the server
                    // sends. Missing fields become 0 through optInt.
                    int needpass = needPassCheck ? 1 : obj
                            .optInt("needpass");

                    //🐝更新倒计时
                    HashMap<String, Integer> sendCodeCdData = new HashMap<String, Integer>();
                    sendCodeCdData.put("time", time);
                    sendCodeCdData.put("needpass", needpass);
                    LoginEvent loginEvent = new LoginEvent(12, sendCodeCdData);
                    EventBus.getDefault().post(loginEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (AccountHttpManager.isErrorCode(
                httpResult, 11000110)) {
            //🐝显示验证码弹窗,重新发送验证码
            ImageVerifyController.getInstance().requestImageVerify(activity,
                    null, phone, new ResultCallback() {
                        @Override
                        public void onResult(Object data) {
                            // The image verify result, cast to String, becomes params[0], the key,
                            // of a new task carrying the same phone, area code, needPassCheck and
                            // ticket.
                            SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask(activity);
                            sendVerifyCodeTask.needPassCheck = needPassCheck;
                            sendVerifyCodeTask.phone = phone;
                            sendVerifyCodeTask.areaCode = areaCode;
                            sendVerifyCodeTask.ticket = ticket;
                            sendVerifyCodeTask.executeOnCachedPool(new String[]{(String) data});
                        }
                    });
        } else {
            // Posted for every failure except 11000110, before any message is shown.
            LoginEvent loginEvent = new LoginEvent(13);
            EventBus.getDefault().post(loginEvent);
            if (AccountHttpManager.isErrorCode(
                    httpResult, 11001304)) {
                final ConfirmDialog dialog2 = new ConfirmDialog(activity,
                        "提示", AccountHttpManager.getErrorMessage(httpResult));
                dialog2.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void onCancle() {
                        dialog2.dismiss();
                    }
                });
                dialog2.showOneButton();
                dialog2.show();
            } else if (ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).isShowToast(httpResult)) {
                ToastUtils.showToast(activity, AccountHttpManager.getErrorMessage(httpResult));
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((HttpResult) result);
    }

}
