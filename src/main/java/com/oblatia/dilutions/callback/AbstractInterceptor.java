/*
 * Base for route interceptors that reports a level, fixed at LEVEL_NORMAL unless a subclass
 * overrides level().
 */
package com.oblatia.dilutions.callback;

public abstract class AbstractInterceptor implements RouteInterceptor {

    /** 暂时只提供普通拦截 */
    public static final int LEVEL_NORMAL = 0;

    public int level() {
        return LEVEL_NORMAL;
    }

}
