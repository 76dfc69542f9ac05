/*
 * Common call operations: conversion to Call, raw request access, execution state and
 * cancellation.
 */
package com.oblatia.sdk.common.http.mountain;

import okhttp3.Request;

public interface IBaseCall<T> extends Cloneable{
    Call<T> toCall();
    Request getRawRequest();
    boolean isExecuted();
    void cancel();
    boolean isCanceled();
}
