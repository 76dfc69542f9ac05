package com.oblatia.period.base.net;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;

/**
 * A NetResponseHandler for calls whose failure needs no handling of its own: onFailure does
 * nothing unless a caller overrides it.
 */
public abstract class SimpleCallBack<T> extends NetResponseHandler<T> {
    @Override
    public void onFailure(Call<LingganDataWrapper<T>> call, Throwable t) {
    }
}
