package com.oblatia.sdk.common.http;

import java.util.HashMap;
import java.util.Map;

public class HttpParams {
    /**
     * getType() values; buildRequest maps PUT to a form request and DELETE to multipart.
     */
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_PUT = 2;
    public static final int TYPE_DELETE = 3;
    /**
     * The constructor copies the given map into this one, so later changes to the caller's map are
     * not seen.
     */
    protected Map<String, String> params = new HashMap<String, String>();
    /**
     * Key and value a caller can use to mark params as not to be encoded.
     */
    public static final String NOT_ENCODE_PARAMS_KEY = "not-encode-params";
    public static final String TRUE_VALUE = "true";
    /**
     * 是否需要加密
     */
    protected boolean encode = true;
    /**
     * 是否可缓存,默认可以缓存
     */
    protected boolean cacheable = true;
    /**
     * Values that travel with the request to the interceptors (e.g. an image's width and height).
     */
    protected Map<String, Object> extras = new HashMap<String, Object>();

    public HttpParams(Map<String, String> params) {
        // A null map leaves the params empty instead of throwing.
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The same map as getParams(). */
    public Map<String, String> getParamsMap() {
        return params;
    }

    /**
     * Whether an interceptor must put the params on the URL itself. HttpHelper's requests already
     * place them (in the query, or beside a body), so none of these params ask for it.
     */
    public boolean isAppendToUrl() {
        return false;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * 获取参数是否需要按照文档加密
     */
    public boolean isEncode() {
        return encode;
    }

    /**
     * 设置参数是否需要按照文档加密
     */
    public HttpParams setEncode(boolean encode) {
        this.encode = encode;
        return this;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public HttpParams setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    /**
     * @return 请求体，请求方式为PUT、POST需要实现
     */
    public String getBody() {
        // Null for GET; the body subclasses override this.
        return null;
    }

    /**
     * 请求方式
     */
    public int getType() {
        return TYPE_GET;
    }
}
