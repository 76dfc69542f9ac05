/*
 * Holds the registered RequestSpec list and the call adapter factories for one Requester. It
 * resolves API names to specs, picks a call adapter for a method's return type, and builds a
 * ServiceMethod for each invocation with any stored result attached. It then wraps that
 * ServiceMethod in an HttpCall. Results stored through cacheServiceMethod are keyed by RequestSpec
 * and later reach HttpCall, which returns them without sending a request.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.call.CallAdapter;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.RequestSpec;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceFactory {
    private final Requester factory;
    private final List<CallAdapter.Factory> adapterFactories;

    private final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<>();
    private final HashMap methodCache = new HashMap();
    private final RequestSpec[] apiInfos;

    ServiceFactory(Requester factory, RequestSpec[] apiInfos, List<CallAdapter.Factory> adapterFactories) {
        this.factory = factory;
        this.adapterFactories = adapterFactories;
        this.apiInfos = apiInfos;
    }

    public CallAdapter<?> createCallAdapter(Type returnType, Annotation[] annotations) {
        return nextCallAdapter(returnType, annotations);
    }

    /**
     * A linear scan in array order: the first spec whose equals accepts the string wins. A null
     * return means no match, which ServiceMethod.Builder.parseApi turns into an error.
     */
    public RequestSpec findApiInfo(String api) {
        for (RequestSpec info : apiInfos) {
            if (info.equals(api)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Factories are asked in list order, and the first non-null adapter is returned. If none
     * matches, an IllegalArgumentException is thrown, which the builder rethrows with the method
     * name.
     */
    public CallAdapter<?> nextCallAdapter(Type returnType, Annotation[] annotations) {
        com.oblatia.framework.requester.util.Utils.checkNotNull(returnType, "returnType is null");
        com.oblatia.framework.requester.util.Utils.checkNotNull(annotations, "annotations is null");

        int count = adapterFactories.size();
        for (int i = 0; i < count; i++) {
            CallAdapter<?> adapter = adapterFactories.get(i).get(returnType, annotations, factory);
            if (null != adapter) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("get caller fail");
    }

    /**
     * The build runs under a class-wide lock shared with cacheServiceMethod, so a cache write
     * cannot interleave with this lookup. A new ServiceMethod is built on every call, and the
     * call's arguments are applied to its handlers before it is returned.
     */
    ServiceMethod loadServiceMethod(Method method, Object... args) {
        synchronized (com.oblatia.framework.requester.ServiceFactory.class) {
            ServiceMethod result = new ServiceMethod.Builder(factory, method)
                    .build();
            Object tempCache = methodCache.get(result.apiInfo);
            if (null != tempCache) {
                result.setCache(tempCache);
            }
            result.applyArgs(args);
            return result;
        }
    }

    public HttpCall createCall(ServiceMethod serviceMethod, HttpParamsProvider params) {
        // With a user-defined header, the passed provider is replaced by an OrderedHeaderParams
        // that uses the method's header order code.
        if (serviceMethod.userDefinedHeader) {
            return new HttpCall(serviceMethod, new OrderedHeaderParams(serviceMethod.headerOrder));
        } else {
            return new HttpCall(serviceMethod, params);
        }
    }

    /**
     * Later loadServiceMethod calls for the same RequestSpec attach this object as the method's
     * cache, and their HttpCall answers from it; a second put for the same spec replaces the
     * first.
     */
    public <T> void cacheServiceMethod(RequestSpec apiinfo, T object) {
        synchronized (com.oblatia.framework.requester.ServiceFactory.class) {
            methodCache.put(apiinfo, object);
        }
    }
}
