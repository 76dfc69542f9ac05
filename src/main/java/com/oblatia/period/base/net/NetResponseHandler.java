/*
 * Turns a raw HTTP callback carrying a LingganDataWrapper into either onSuccess with non-null data
 * or onFailure with a NetWorkException whose type tells which check failed. Subclasses implement
 * onSuccess and the inherited onFailure, and may override onServerError to react to a wrapper that
 * arrived without data.
 */
package com.oblatia.period.base.net;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.sdk.common.http.mountain.ResponseCallback;

/**
 * 统一处理 LingganDataWrapper 的回调
 *
 */
public abstract class NetResponseHandler<T> implements ResponseCallback<LingganDataWrapper<T>> {
    protected HttpResponse2<LingganDataWrapper<T>> response;
    protected Call<LingganDataWrapper<T>> request;

    @Override
    public void onResponse(Call<LingganDataWrapper<T>> request, HttpResponse2<LingganDataWrapper<T>> response) {
        // Stored before dispatch so subclass callbacks can read the current call and response
        // through these fields.
        this.request = request;
        this.response = response;

        request.request().toString();
        if (!response.isSuccessful()) {
            //网络请求错误
            onFailure(request, new NetWorkException(request, response, NetWorkException.TYPE_RESPONSE_ERROR));
        } else {
            //网络请求成功
            LingganDataWrapper<T> yyResponse = response.body();
            if (yyResponse == null) {
                //没有数据的错误
                onFailure(request, new NetWorkException(request, response, NetWorkException.TYPE_RESPONSE_BODY_ERROR));
            } else {
                T result = yyResponse.getData();
                int code = yyResponse.getCode();
                String message = yyResponse.getMessage();
                // Only the data field decides success; the wrapper's code is not checked on this
                // path, so a non-null payload reaches onSuccess whatever code it carries.
                if (result != null) {
                    //有数据时调用onSuccess返回
                    onSuccess(yyResponse, result);
                } else {
                    //数据为空时走到这里，先回调onServerError再返回错误
                    onServerError(code, message);
                    onFailure(request, new NetWorkException(request, response, NetWorkException.TYPE_DATA_ERROR, code, message));
                }
            }
        }
    }

    public abstract void onSuccess(LingganDataWrapper<T> response, T result);

    protected void onServerError(int code, String message) {
        //需要特殊处理服务器错误时重写该方法
    }

}
