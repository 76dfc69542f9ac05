/*
 * A NetResponseHandler whose success and failure callbacks do nothing; subclasses override only
 * the callbacks they need, and all other results are dropped.
 */
package com.quavolix.news.action;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.sdk.common.http.mountain.Call;

/**
 * 接口响应处理回调的空实现，按需重写。
 */
public class NewsNetCallback<T> extends NetResponseHandler<T> {
    @Override
    public void onSuccess(LingganDataWrapper<T> netResponse, T model) {
    }

    @Override
    public void onFailure(Call<LingganDataWrapper<T>> call, Throwable error) {
    }
}
