/*
 * Defines a base interceptor whose default hooks return the RequestContext and HttpResult
 * unchanged, so subclasses override only the stages they need. Two interceptors are equal when
 * their getName values match. RequestContext carries the URL, biz type, protocol, config, optional
 * tag, headers and free-form extras into those hooks.
 */
package com.oblatia.sdk.common.http.Interceptor;

import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * http拦截器
 */
public abstract class HttpInterceptor<T> {
    public static final int MODE_NONE = 0;//不拦截请求和响应
    public static final int MODE_REQUEST = 1;//只拦截请求
    public static final int MODE_BOTH = 2;//拦截请求和响应

    public abstract String getName();

    @Override
    public boolean equals(Object o) {
        // Equality rests only on getName, so two distinct instances with the same name count as
        // the same interceptor.
        return ((HttpInterceptor) o).getName().equals(getName());
    }

    /**
     * 请求前调用
     */
    public RequestContext processRequest(RequestContext context) {
        return context;
    }

    /**
     * 返回前调用
     */
    public HttpResult<T> processResult(RequestContext requestContext, HttpResult<T> result) {
        return result;
    }


    /**
     * 拦截器优先级
     */
    public int getOrder() {
        // Every interceptor that does not override this reports 1, so by default all share one
        // priority.
        return 1;
    }


    public static class RequestContext {
        public String tag;
        public String url;
        public Map<String, String> headers = new HashMap<String, String>();
        public HttpBizProtocol protocol;
        public int bizType;
        public RequestConfig config;
        /**
         * 如果需要自定义扩展一些请求内容，可以放到extras里！
         */
        public Map<String, Object> extras = new HashMap<String, Object>();

        public RequestContext(String url, int bizType, HttpBizProtocol protocol, RequestConfig config) {
            this.url = url;
            this.bizType = bizType;
            this.protocol = protocol;
            this.config = config;
            // With a protocol, its generated map replaces the empty default headers; with a null
            // protocol, headers stays an empty map.
            if (protocol != null) {
                headers = protocol.generate();
            }
        }

        /**
         * Same as the four-argument constructor, plus the tag.
         */
        public RequestContext(String url, int bizType, HttpBizProtocol protocol, RequestConfig config, String tag) {
            this.url = url;
            this.bizType = bizType;
            this.protocol = protocol;
            this.config = config;
            if (protocol != null) {
                headers = protocol.generate();
            }
            this.tag = tag;
        }

    }
}
