/*
 * Base for route interceptors, built on the raw DilutionsInterceptor type, with a level that
 * defaults to LEVEL_NORMAL and that subclasses may override.
 */
package com.oblatia.dilutions.interfaces;

/**
 * desc: 路由拦截接口
 */

public abstract class DilutionsPathInterceptor implements DilutionsInterceptor {

    public static final int LEVEL_NORMAL = 0;

    /**
     * 路由拦截优先级，默认为0
     */
    public int level() {
        return LEVEL_NORMAL;
    }
}
