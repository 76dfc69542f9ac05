/*
 * Generic interceptor contract; an implementation inspects DilutionsData and returns true to
 * intercept.
 */
package com.oblatia.dilutions.interfaces;

import com.oblatia.dilutions.data.DilutionsData;

public interface DilutionsInterceptor<T> {
    /**
     * 执行拦截逻辑
     *
     * @return 是否拦截
     */
    boolean interceptor(DilutionsData<T> data);
}
