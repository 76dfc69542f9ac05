/*
 * Turns calls on a service interface into unexecuted ServiceCall objects through a dynamic proxy.
 * For each invocation, toCall reads the verb and path template from the method's annotation and
 * creates an HttpRequest with the Retrofit's base URL, call factory and CallbackConfig. It then
 * walks each parameter's annotations in order: Path fills placeholders, Query and Field add
 * parameters (expanding collections), QueryMap copies map entries, Header adds a header and Body
 * sets the body. responseType takes T from the Call<T> return type. Nothing is cached, so every
 * invocation reads the annotations again.
 */
package com.oblatia.sdk.common.http.mountain;

import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.DELETE;
import com.oblatia.sdk.common.http.mountain.http.Field;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Header;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.PUT;
import com.oblatia.sdk.common.http.mountain.http.Path;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Implements a service interface (methods annotated @GET/@POST/@PUT/@DELETE with a path, their
 * parameters @Query/@QueryMap/@Path/@Field/@Header/@Body, each returning Call&lt;T&gt;): every
 * call builds an HttpRequest on the client's base URL and returns a ServiceCall converting to T.
 */
final class ServiceProxy {
    private ServiceProxy() {
    }

    @SuppressWarnings("unchecked")
    static <T> T create(final Class<T> service, final Retrofit retrofit) {
        if (!service.isInterface()) throw new IllegalArgumentException("API declarations must be interfaces.");
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods declared on Object, such as toString, equals and hashCode, are answered
                // by the InvocationHandler object itself rather than sent as requests.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // Java passes null args for methods without parameters, which would make args[i]
                // fail in toCall.
                return toCall(method, args == null ? new Object[0] : args, retrofit);
            }
        });
    }

    static Call<?> toCall(Method method, Object[] args, Retrofit retrofit) {
        String httpMethod = null;
        String path = null;
        // If a method carries more than one verb annotation, the last one in getAnnotations order
        // wins.
        for (Annotation a : method.getAnnotations()) {
            if (a instanceof GET) {
                httpMethod = "GET";
                path = ((GET) a).value();
            } else if (a instanceof POST) {
                httpMethod = "POST";
                path = ((POST) a).value();
            } else if (a instanceof PUT) {
                httpMethod = "PUT";
                path = ((PUT) a).value();
            } else if (a instanceof DELETE) {
                httpMethod = "DELETE";
                path = ((DELETE) a).value();
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException("HTTP method annotation is required (e.g., @GET, @POST): " + method);
        }
        HttpRequest request = new HttpRequest(retrofit.baseUrl, MediaType.parse(HttpRequest.DEFAULT_CONTENT_TYPE), retrofit.callFactory, retrofit.callbackConfig);
        request.method(httpMethod);
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < paramAnnotations.length; i++) {
            // args and the parameter annotation arrays share the same index, one entry per
            // declared parameter.
            Object value = args[i];
            for (Annotation a : paramAnnotations[i]) {
                if (a instanceof Path) {
                    if (value == null) throw new IllegalArgumentException("Path parameter \"" + ((Path) a).value() + "\" value must not be null.");
                    // Example: @Path("id") with "a b/c" becomes "a%20b%2Fc", and replace fills
                    // every "{id}" in the path. A name with no placeholder leaves the path
                    // unchanged.
                    String v = ((Path) a).encoded() ? String.valueOf(value) : encode(String.valueOf(value));
                    path = path.replace("{" + ((Path) a).value() + "}", v);
                } else if (a instanceof Query) {
                    addEach(request, ((Query) a).value(), value, false);
                } else if (a instanceof QueryMap) {
                    // A value that is not a Map is ignored. Entries with a null key or value are
                    // skipped, and map values are added as they are, without the Iterable
                    // expansion that Query gets.
                    if (value instanceof Map) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                            if (e.getKey() != null && e.getValue() != null) request.addParam(String.valueOf(e.getKey()), e.getValue());
                        }
                    }
                } else if (a instanceof Field) {
                    addEach(request, ((Field) a).value(), value, true);
                } else if (a instanceof Header) {
                    if (value != null) request.addHeader(((Header) a).value(), String.valueOf(value));
                } else if (a instanceof Body) {
                    if (value == null) throw new IllegalArgumentException("Body parameter value must not be null.");
                    request.body(value);
                }
            }
        }
        // The path is set only after every Path parameter has been substituted into the template.
        request.path(path);
        return new ServiceCall<>(request, retrofit, responseType(method), method.getAnnotations());
    }

    /**
     * Nested Iterables and Object arrays are flattened recursively, and nulls are dropped: a list
     * [1, null, 2] adds name=1 and name=2. A primitive array such as int[] is not an Object[], so
     * it is added as one value.
     */
    private static void addEach(HttpRequest request, String name, Object value, boolean form) {
        if (value == null) return;
        if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) addEach(request, name, o, form);
        } else if (value instanceof Object[]) {
            for (Object o : (Object[]) value) addEach(request, name, o, form);
        } else if (form) {
            request.addFormParam(name, value);
        } else {
            request.addParam(name, value);
        }
    }

    /**
     * Example: Call<List<User>> yields List<User>. A raw Call yields Object.class, which convert
     * treats as plain text unless the body looks like JSON.
     */
    static Type responseType(Method method) {
        Type returnType = method.getGenericReturnType();
        if (HttpUtils.getRawType(returnType) != Call.class) {
            throw new IllegalArgumentException("Service methods must return Call<T>: " + method);
        }
        if (returnType instanceof ParameterizedType) {
            return HttpUtils.getParameterUpperBound(0, (ParameterizedType) returnType);
        }
        return Object.class;
    }

    private static String encode(String s) {
        try {
            // URLEncoder form-encodes a space as "+", so each "+" is turned into "%20" for use in
            // a path. A literal "+" in the input has already become "%2B" and is not affected.
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }
}
