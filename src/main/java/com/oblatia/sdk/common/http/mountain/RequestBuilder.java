/*
 * Fluent builder for an ApiCall: each setter returns the builder so calls chain, and build()
 * produces the call.
 */
package com.oblatia.sdk.common.http.mountain;

public interface RequestBuilder {
    /**
     * Values 0 to 2, named for use with setMode.
     */
    int MODE_ZERO = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;

    ApiCall build();

    RequestBuilder setMode(int mode);

    RequestBuilder setTag(String tag);

    RequestBuilder putParam(String key, Object value, boolean encode);

    RequestBuilder removeParam(String key);

    RequestBuilder addHeader(String key, String value);
    RequestBuilder putHeader(String key, Object value,boolean encode);

    RequestBuilder setTimeout(int timeout);
}
