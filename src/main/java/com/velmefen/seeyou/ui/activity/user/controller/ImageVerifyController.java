/*
 * Runs the image captcha flow used before an SMS code is sent. requestImageVerify fetches a
 * captcha for the phone in a background task, then either opens a new dialog or refreshes an
 * existing one. The dialog's confirm button calls checkCaptcha, and its refresh button loads a new
 * image into the same dialog. The caller's ResultCallback receives the dialog's token only after
 * the server accepts the typed code.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.dialog.PhoneImageVerificationDialog;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;

import org.json.JSONObject;

public class ImageVerifyController {

    private static final String TAG = "ImageVerifyController";
    private static ImageVerifyController instance;

    /**
     * Lazily created shared instance with no per-instance fields, so each call stands on its own.
     */
    public static ImageVerifyController getInstance() {
        if (instance == null) {
            instance = new ImageVerifyController();
        }
        return instance;
    }

    /**
     * 请求图形验证码，获取后弹框或者更新验证码
     *
     * @param dialog 首次展示为null，图形验证码不正确时，传递回这个参数
     */
    public void requestImageVerify(final Activity activity, final PhoneImageVerificationDialog dialog,
                                          final String phone, final ResultCallback callback) {
        // The loading text appears only on the first request, when no dialog exists yet; refreshes
        // run with an empty message.
        TaskRunner.addAutoCancelTask(activity, dialog == null ? "请稍后" : "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return AccountManager.getInstance().requestPhoneCheck(activity, phone);
            }

            @Override
            public void onFinish(Object obj) {
                try {
                    HttpResult result = (HttpResult) obj;
                    if (AccountHttpManager.isSuccess(result)) {
                        String resultStr = AccountHttpManager.getData(result);
                        JSONObject jsonObject = new JSONObject(resultStr);

                        // auth_guid is passed on as the dialog's token and auth_img as its ticket,
                        // both for a new dialog and for refresh.
                        String url = jsonObject.optString("auth_guid");
                        String ticket = jsonObject.optString("auth_img");
                        // A failed request or a parse error changes nothing: no dialog opens, an
                        // open dialog keeps its old image, and the callback is not called.
                        if (dialog == null) {
                            showCaptchaDialog(activity, url, ticket, phone, callback);
                        } else {
                            dialog.refresh(ticket, url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showCaptchaDialog(final Activity activity, final String token, final String ticket, final String phone,
                                   final ResultCallback callback) {
        final PhoneImageVerificationDialog dialog = new PhoneImageVerificationDialog(activity, ticket, token);
        dialog.setCancelText("取消").setConfirmText("获取验证码")
                .setListener(new PhoneImageVerificationDialog.PhoneVerificationListener() {
                    @Override
                    public void onConfirm() {
                        // Reads the token and the typed code from the dialog when confirm is
                        // pressed, rather than the values the dialog was opened with.
                        checkCaptcha(activity, dialog.getToken(), dialog.getInputCode(), phone, dialog, callback);
                    }

                    @Override
                    public void onCancel() {
                        // do nothing
                    }

                    @Override
                    public void onRefresh() {
                        requestImageVerify(activity, dialog, phone, callback);
                    }
                });
        dialog.show();
    }

    /**
     * 验证图形验证码
     */
    private void checkCaptcha(final Activity activity, final String token, final String code, final String phone,
                              final PhoneImageVerificationDialog dialog, final ResultCallback callback) {
        TaskRunner.addAutoCancelTask(activity, "", new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                return AccountManager.getInstance().verifyPhoneCode(activity.getApplicationContext(), token,
                        code, phone);
            }

            @Override
            public void onFinish(Object obj) {
                HttpResult result = (HttpResult) obj;
                if (AccountHttpManager.isSuccess(result)) {
                    // The flow ends only here: the dialog closes and the callback receives the
                    // verified token.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onResult(token);
                    }
                } else {
                    // A wrong code shows the server message, marks the input as wrong and loads a
                    // new image into the same dialog, so each attempt faces a fresh captcha.
                    String msg = AccountManager.getErrorMessage(result);
                    ToastUtils.show(activity.getApplicationContext(), msg);
                    dialog.showInputError();
                    requestImageVerify(activity, dialog, phone, callback);
                }
            }
        });
    }

}
