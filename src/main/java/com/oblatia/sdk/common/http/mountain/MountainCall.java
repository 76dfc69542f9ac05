/*
 * Control surface of a call: request access, copying, execution state and cancellation.
 */
package com.oblatia.sdk.common.http.mountain;

import okhttp3.Request;

public interface MountainCall<T> extends Cloneable{
    Call<T> copy();

    Request request();

    boolean isExecuted();

    void cancel();

    boolean isCanceled();
}
