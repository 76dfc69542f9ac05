package com.oblatia.sdk.common.http.mountain;

/**
 * Callback for IQuavolixCall; unlike Callback, onResponse declares no checked exception.
 */
public interface QuavolixCallback<T> {
	/**
	 * 接口请求成功的回调
	 */
	void onResponse(IQuavolixCall call, QuavolixResponse<T> response);

	/**
	 * 接口请求失败的回调
	 */
	void onFailure(IQuavolixCall call, Throwable t);
}
