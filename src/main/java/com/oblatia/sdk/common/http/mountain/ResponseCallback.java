package com.oblatia.sdk.common.http.mountain;

/** The callback of a typed service call (Call.enqueue); same contract as Callback. */
public interface ResponseCallback<T> extends Callback<T> {
}
