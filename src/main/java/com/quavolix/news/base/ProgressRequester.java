/*
 * Wraps a framework Call so that a progress dialog and optional toasts accompany the request.
 * requestWithDialog shows a lazily created dialog when a message is given, then issues the call
 * through a handler that dismisses the dialog, shows the success or error toast if one was set,
 * and forwards to the caller's handler. Cancelling the dialog cancels pendingCall, the latest call
 * that showed it.
 */
package com.quavolix.news.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.sdk.common.http.mountain.Call;

public class ProgressRequester {
    private Activity activity;
    private ProgressDialog progressDialog;
    private Call pendingCall;

    public ProgressRequester(Activity activity) {
        this.activity = activity;
    }

    public <T> void requestWithDialog(final String message,
                                      final String successMessage,
                                      final String errorMessage,
                                      String callAction,
                                      Call<LingganDataWrapper<T>> call,
                                      final NetResponseHandler<T> handler) {
        if (!TextUtils.isEmpty(message)) {
            // One dialog is reused across requests. Each request with a message replaces
            // pendingCall, so a cancel stops only the most recent such call.
            if (progressDialog == null) {
                progressDialog = createDialog();
            }
            pendingCall = call;
            progressDialog.show();
            progressDialog.setMessage(message);
        }
        // Both outcomes dismiss the shared dialog whenever it exists, whether or not this request
        // showed it, and always forward to handler afterwards, so handler must be non-null.
        call.request(callAction, new NetResponseHandler<T>() {
            @Override
            public void onSuccess(LingganDataWrapper<T> response, T model) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(successMessage)) {
                    ToastUtils.show(activity, successMessage);
                }
                handler.onSuccess(response, model);
            }

            @Override
            public void onFailure(Call<LingganDataWrapper<T>> call, Throwable error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(activity, errorMessage);
                }
                handler.onFailure(call, error);
            }
        });
    }

    private ProgressDialog createDialog() {
        ProgressDialog dialog = ProgressDialogFactory.create(activity);
        // Touches outside cannot dismiss the dialog; any cancel that does occur runs onCancel,
        // which cancels pendingCall.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (pendingCall != null) {
                    pendingCall.cancel();
                }
            }
        });
        return dialog;
    }
}
