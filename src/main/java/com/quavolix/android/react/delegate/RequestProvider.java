/*
 * Declares one source of an HttpParamsProvider, returned by getRequest.
 */
package com.quavolix.android.react.delegate;

import com.oblatia.sdk.common.http.HttpParamsProvider;

public interface RequestProvider {
	HttpParamsProvider getRequest();
}
