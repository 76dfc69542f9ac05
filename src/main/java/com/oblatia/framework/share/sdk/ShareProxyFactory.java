package com.oblatia.framework.share.sdk;

import com.oblatia.framework.share.sdk.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a caller's listener so the share sdk can call it safely: a null listener takes the
 * calls silently, and an exception a listener throws is logged instead of reaching the
 * platform SDK.
 */
public class ShareProxyFactory {

    public static Object createProxy(Class<?> type, final Object target) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(target != null ? target : this, args);
                }
                if (target == null) {
                    return null;
                }
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Logger.error("share listener failed: " + e.getCause());
                    return null;
                }
            }
        });
    }
}
