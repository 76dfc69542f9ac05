/*
 * Makes dynamic proxies for service interfaces. Each call on a proxy is resolved by the shared
 * ServiceFactory into a ServiceMethod. A Call is then made from it with the provider passed to
 * create, and the method's CallAdapter turns that Call into the return value. The Builder collects
 * the request specs and adapter factories, and build appends the default Call adapter factory
 * after the caller's.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.call.CallAdapter;
import com.oblatia.framework.requester.call.DefaultCallAdapterFactory;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.RequestSpec;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes an implementation of a service interface: each method call builds the request its
 * annotations describe (@API names one of the apis given to the Builder) and returns it as a Call,
 * sent with the given protocol params.
 */
public class Requester {

    /**
     * Holds the specs and adapter factories and is shared by every proxy this Requester creates.
     */
    private final ServiceFactory serviceFactory;

    Requester(RequestSpec[] apis, List<CallAdapter.Factory> adapterFactories) {
        serviceFactory = new ServiceFactory(this, apis, adapterFactories);
    }

    public ServiceFactory serviceFactory() {
        return serviceFactory;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service, final HttpParamsProvider params) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Object's own methods, such as equals, hashCode and toString, run on the
                        // handler instead of becoming requests.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // A no-argument call reaches invoke with null args, so an empty array is
                        // passed in its place and loadServiceMethod always receives an array.
                        ServiceMethod serviceMethod = serviceFactory.loadServiceMethod(method,
                                args == null ? new Object[0] : args);
                        return serviceMethod.callAdapter.adapt(serviceFactory.createCall(serviceMethod, params));
                    }
                });
    }

    public static class Builder {
        private final List<RequestSpec> apis = new ArrayList<>();
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();

        public Builder addApis(RequestSpec... specs) {
            apis.addAll(Arrays.asList(specs));
            return this;
        }

        /**
         * Discards the specs added so far, then adds the given ones.
         */
        public Builder setApis(RequestSpec... specs) {
            apis.clear();
            return addApis(specs);
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        public Requester build() {
            // Works on a copy, so calling build again does not pile default factories into the
            // builder's own list.
            List<CallAdapter.Factory> factories = new ArrayList<>(adapterFactories);
            factories.add(new DefaultCallAdapterFactory());
            return new Requester(apis.toArray(new RequestSpec[0]), factories);
        }
    }
}
