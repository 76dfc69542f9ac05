/*
 * Describes a request by its method and URL, with an equality check against a URL.
 */
package com.oblatia.sdk.common.http;

public interface RequestSpec {

    /**
     * 根据Method和url判断，这个spec是否是同一个请求。
     */
    public boolean equals(String url);

    public int getMethod();

    public String getUrl();
}
