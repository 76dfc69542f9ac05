/*
 * Abstract base for native modules that reports every outcome to JavaScript by resolving the
 * promise with a wrapped result built by `VelmefenReactManager`. Each helper logs, returns quietly
 * when the promise is null, and otherwise resolves exactly once. The failure helpers also resolve,
 * with an error result, instead of rejecting, so JavaScript callers must inspect the returned
 * object rather than rely on a catch.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.oblatia.sdk.core.LogUtil;

/**
 * react native  module 基类
 *
 */

public abstract class AMYReactBaseJavaDataModule extends ReactContextBaseJavaModule {
    /**
     * Log tag shared by every helper in this class, separate from the tags of subclasses.
     */
    private static final String TAG = "REACT_DATA_MODULE";

    public AMYReactBaseJavaDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    protected void promiseSuccess(Promise promise) {
        LogUtil.d(TAG, "promiseSuccess");
        // A null promise is tolerated, so methods called without a promise can share these
        // helpers.
        if (promise == null) {
            return;
        }
        promise.resolve(VelmefenReactManager.successEmpty());
    }

    protected void promiseFail(Promise promise) {
        LogUtil.d(TAG, "promiseFail");
        if (promise == null) {
            return;
        }
        // Passing null builds an error result with no cause; the overload below passes the caught
        // throwable through instead.
        promise.resolve(VelmefenReactManager.errorResult(null));
    }

    protected void promiseFail(Promise promise, Throwable e) {
        LogUtil.d(TAG, "promiseFail");
        if (promise == null) {
            return;
        }
        promise.resolve(VelmefenReactManager.errorResult(e));
    }

    protected void promiseSuccess(Promise promise, String data_str) {
        // The whole string goes into the debug log, unlike the map, array and empty-success
        // overloads, which log only the fixed message.
        LogUtil.d(TAG, "promiseSuccess : " + data_str);
        if (promise == null) {
            return;
        }
        promise.resolve(VelmefenReactManager.successString(data_str));
    }

    protected void promiseSuccess(Promise promise, boolean data_bool) {
        LogUtil.d(TAG, "promiseSuccess : " + data_bool);
        if (promise == null) {
            return;
        }
        promise.resolve(VelmefenReactManager.successBoolean(data_bool));
    }

    protected void promiseSuccess(Promise promise, WritableNativeMap data_map) {
        LogUtil.d(TAG, "promiseSuccess");
        if (promise == null) {
            return;
        }
        promise.resolve(VelmefenReactManager.successMap(data_map));
    }

    protected void promiseSuccess(Promise promise, WritableNativeArray data_array) {
        LogUtil.d(TAG, "promiseSuccess");
        if (promise == null) {
            return;
        }
        promise.resolve(VelmefenReactManager.successArray(data_array));
    }

    protected void promiseSuccess(Promise promise, double data_double) {
        LogUtil.d(TAG, "promiseSuccess");
        if (promise == null) {
            return;
        }
        // An int argument widens to this double overload, since no int overload exists in this
        // class.
        promise.resolve(VelmefenReactManager.successDouble(data_double));
    }
}
