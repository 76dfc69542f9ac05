/*
 * Turns an annotated interface method into the request description HttpCall needs: URL and HTTP
 * method from the API spec, format flags, map orders and an ordered list of parameter handlers.
 * Builder reads method annotations first, so their fixed key:value handlers sit at the front of
 * the list, and their count becomes argOffset. It then adds one handler per method parameter, and
 * applyArgs later copies each call's arguments into the handlers after that offset. Validation
 * failures throw IllegalArgumentException naming the declaring class and method, plus a 1-based
 * parameter number when a parameter is at fault.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.APIv2;
import com.oblatia.framework.requester.annotation.DeleteParams;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.Header;
import com.oblatia.framework.requester.annotation.HeaderOrderBy;
import com.oblatia.framework.requester.annotation.NullIgnore;
import com.oblatia.framework.requester.annotation.ParamsOrderBy;
import com.oblatia.framework.requester.annotation.PostParams;
import com.oblatia.framework.requester.annotation.PureRequest;
import com.oblatia.framework.requester.annotation.PutParams;
import com.oblatia.framework.requester.annotation.UserDefinedHeader;
import com.oblatia.framework.requester.call.CallAdapter;
import com.oblatia.sdk.common.http.RequestSpec;
import com.oblatia.sdk.core.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServiceMethod<T> {
    CallAdapter<?> callAdapter;
    String url;
    int method;
    RequestSpec apiInfo;
    ArrayList<ParameterHandler<?>> parameterHandlers;
    /**
     * Number of handlers created from method annotations; handlers at this index and beyond take
     * call arguments.
     */
    int argOffset = 0;
    /**
     * Non-null when ServiceFactory holds a stored result for this spec; HttpCall then returns it
     * without a request.
     */
    Object cache;
    boolean useV2;
    boolean userDefinedHeader;
    boolean pureRequest;
    /**
     * Map-order codes read by ParamBuilder: 1 gives LinkedHashMap, 2 gives TreeMap, and 0 or any
     * other value gives HashMap.
     */
    int headerOrder;
    int paramsOrder;

    /**
     * argOffset takes the builder's count of method-annotation handlers, not the method's
     * parameter count.
     */
    ServiceMethod(Builder<T> builder) {
        callAdapter = builder.callAdapter;
        url = builder.relativeUrl;
        method = builder.method2;
        parameterHandlers = builder.parameterHandlers;
        argOffset = builder.parameterCount;
        apiInfo = builder.apiInfo;
        useV2 = builder.useV2;
        userDefinedHeader = builder.userDefinedHeader;
        headerOrder = builder.headerOrder;
        paramsOrder = builder.paramsOrder;
        pureRequest = builder.pureRequest;
    }

    public void applyArgs(Object... args) {
        // handlers from method annotations come first, call arguments fill the ones after them
        for (int i = 0, count = argOffset; count < parameterHandlers.size(); i++, count++) {
            parameterHandlers.get(count).setValue(args[i]);
        }
    }

    public void setCache(Object cache) {
        this.cache = cache;
    }


    /**
     * Gathers the settings that ServiceMethod's constructor copies; build() fills them and creates
     * a fresh handler list each time it runs.
     */
    static final class Builder<T> {
        final Requester factory;
        final Method method;
        final Annotation[] methodAnnotations;
        final Type[] parameterTypes;

        CallAdapter<?> callAdapter;

        final Annotation[][] parameterAnnotations;
        ArrayList<ParameterHandler<?>> parameterHandlers;
        Type responseType;
        RequestSpec apiInfo;
        /**
         * Copied from RequestSpec.getMethod() by parseApi; a value of -1 makes build() fail.
         */
        int method2;
        String relativeUrl;
        boolean useV2 = false;
        int paramsOrder = 0;
        int headerOrder = 0;
        boolean userDefinedHeader = false;
        boolean pureRequest = false;
        /**
         * Count of method-annotation handlers, stored as ServiceMethod.argOffset; build() also
         * declares a local of the same name that holds the parameter count.
         */
        int parameterCount = 0;

        public Builder(Requester factory, Method method) {
            this.factory = factory;
            this.method = method;
            this.methodAnnotations = method.getAnnotations();
            this.parameterTypes = method.getGenericParameterTypes();
            this.parameterAnnotations = method.getParameterAnnotations();
        }

        /**
         * The return type must be fully resolved and not void; adapter lookup failures are
         * rethrown with the method name attached.
         */
        private CallAdapter<?> createCallAdapter() {
            Type returnType = method.getGenericReturnType();
            if (com.oblatia.framework.requester.util.Utils.hasUnresolvableType(returnType)) {
                throw methodError(
                        "Method return type must not include a type variable or wildcard: %s", returnType);
            }
            if (returnType == void.class) {
                throw methodError("cannot return void.");
            }
            Annotation[] annotations = method.getAnnotations();
            try {
                return factory.serviceFactory().createCallAdapter(returnType, annotations);
            } catch (RuntimeException e) {
                throw methodError(e, "Unable to create call adapter for %s", returnType);
            }
        }

        /**
         * Method-level PostParams, GetParams, PutParams and DeleteParams entries all become
         * PostParameter handlers with a fixed value, so ParamBuilder puts them in the form map or
         * JSON body. Each entry is split on ':' into name and value; for example, "page:1" gives
         * name page and value "1". An entry without a colon throws ArrayIndexOutOfBoundsException.
         * Annotations not listed here are ignored.
         */
        private void parseMethodAnnotation(Annotation annotation) {

            if (annotation instanceof API) {
                parseApi(((API) annotation).value());
            } else if (annotation instanceof PostParams) {
                for (String keyValue : ((PostParams) annotation).value()) {
                    String[] arr = keyValue.split(":");
                    ParameterHandler.PostParameter queryV = new ParameterHandler.PostParameter(arr[0], arr[1]);
                    parameterHandlers.add(queryV);
                }
            } else if (annotation instanceof GetParams) {
                for (String keyValue : ((GetParams) annotation).value()) {
                    String[] arr = keyValue.split(":");
                    ParameterHandler.PostParameter queryV = new ParameterHandler.PostParameter(arr[0], arr[1]);
                    parameterHandlers.add(queryV);
                }
            } else if (annotation instanceof PutParams) {
                for (String keyValue : ((PutParams) annotation).value()) {
                    String[] arr = keyValue.split(":");
                    ParameterHandler.PostParameter queryV = new ParameterHandler.PostParameter(arr[0], arr[1]);
                    parameterHandlers.add(queryV);
                }
            } else if (annotation instanceof DeleteParams) {
                for (String keyValue : ((DeleteParams) annotation).value()) {
                    String[] arr = keyValue.split(":");
                    ParameterHandler.PostParameter queryV = new ParameterHandler.PostParameter(arr[0], arr[1]);
                    parameterHandlers.add(queryV);
                }
            } else if (annotation instanceof Header) {
                for (String header : ((Header) annotation).value()) {
                    String[] arr = header.split(":");
                    // Header constants use the one-argument constructor followed by setValue,
                    // which has the same effect as the two-argument form.
                    ParameterHandler.HeaderParameter headerParam = new ParameterHandler.HeaderParameter(arr[0]);
                    headerParam.setValue(arr[1]);
                    parameterHandlers.add(headerParam);
                }
            } else if (annotation instanceof APIv2) {
                useV2 = true;
            } else if (annotation instanceof UserDefinedHeader) {
                userDefinedHeader = true;
            } else if (annotation instanceof HeaderOrderBy) {
                headerOrder = ((HeaderOrderBy) annotation).value();
            } else if (annotation instanceof ParamsOrderBy) {
                paramsOrder = ((ParamsOrderBy) annotation).value();
            } else if (annotation instanceof PureRequest) {
                pureRequest = true;
            }
        }

        /**
         * Throws when the name matches no registered spec; otherwise the URL and HTTP method come
         * from that spec.
         */
        private void parseApi(String value) {
            RequestSpec api = factory.serviceFactory().findApiInfo(value);
            if (api == null) {
                throw methodError("api is null");
            } else {
                apiInfo = api;
                method2 = api.getMethod();
                relativeUrl = api.getUrl();
            }
        }


        /**
         * Order matters here. The adapter is resolved first. Method annotations are parsed before
         * parameterCount is taken, so it counts only their handlers. URL and method are checked
         * before any parameter is examined.
         */
        public ServiceMethod build() {
            callAdapter = createCallAdapter();
            responseType = callAdapter.responseType();
            parameterHandlers = new ArrayList<>();
            for (Annotation annotation : this.methodAnnotations) {
                parseMethodAnnotation(annotation);
            }
            parameterCount = parameterHandlers.size();
            // Only @API sets a URL, so a method without it fails here.
            if (StringUtils.isEmpty(relativeUrl)) {
                throw methodError("url is null!!!");
            }
            if (method2 == -1) {
                throw methodError("method is null!!!");
            }
            // Local count of method parameters, one handler each; it shadows the field assigned
            // just above.
            int parameterCount = parameterAnnotations.length;
            // Each parameter must have a resolved type and exactly one recognised annotation, or
            // the build fails naming that parameter.
            for (int p = 0; p < parameterCount; p++) {
                Type parameterType = parameterTypes[p];
                if (com.oblatia.framework.requester.util.Utils.hasUnresolvableType(parameterType)) {
                    throw parameterError(p,
                            "Parameter type must not include a type variable or wildcard: %s", parameterType);
                }

                Annotation[] parameterAnnotation = parameterAnnotations[p];
                if (parameterAnnotation == null) {
                    throw parameterError(p, "No annotation found.");
                }

                ParameterHandler<?> parameterHandler = parseParameter(p, parameterType, parameterAnnotation);
                parameterHandlers.add(parameterHandler);
            }
            return new ServiceMethod(this);
        }

        private ParameterHandler<?> parseParameterAnnotation(int p, Type type, Annotation annotation) {
            if (annotation instanceof GetParams) {
                String value = ((GetParams) annotation).value()[0];
                if (StringUtils.isEmpty(value)) {
                    ParameterHandler.BodyParameter body = new ParameterHandler.BodyParameter();
                    body.setType(type);
                    return body;
                } else {
                    ParameterHandler.GetParameter query = new ParameterHandler.GetParameter(value);
                    query.setType(type);
                    return query;
                }
            }
            if (annotation instanceof PostParams) {
                String value = ((PostParams) annotation).value()[0];
                if (StringUtils.isEmpty(value)) {
                    ParameterHandler.BodyParameter body = new ParameterHandler.BodyParameter();
                    body.setType(type);
                    return body;
                } else {
                    ParameterHandler.PostParameter query = new ParameterHandler.PostParameter(value);
                    query.setType(type);
                    return query;
                }
            }
            if (annotation instanceof PutParams) {
                String value = ((PutParams) annotation).value()[0];
                if (StringUtils.isEmpty(value)) {
                    ParameterHandler.BodyParameter body = new ParameterHandler.BodyParameter();
                    body.setType(type);
                    return body;
                } else {
                    ParameterHandler.PutParameter query = new ParameterHandler.PutParameter(value);
                    query.setType(type);
                    return query;
                }
            }

            if (annotation instanceof DeleteParams) {
                String value = ((DeleteParams) annotation).value()[0];
                if (StringUtils.isEmpty(value)) {
                    ParameterHandler.BodyParameter body = new ParameterHandler.BodyParameter();
                    body.setType(type);
                    return body;
                } else {
                    ParameterHandler.DeleteParameter query = new ParameterHandler.DeleteParameter(value);
                    query.setType(type);
                    return query;
                }
            }
            if (annotation instanceof Header) {

                String value = ((Header) annotation).value()[0];

                Class<?> rawParameterType = com.oblatia.framework.requester.util.Utils.getRawType(type);
                if (Iterable.class.isAssignableFrom(rawParameterType)) {
                    throw parameterError(p,
                            "not support array current");
                } else if (rawParameterType.isArray()) {
                    throw parameterError(p,
                            "not support array current");
                } else {
                    return new ParameterHandler.HeaderParameter(value);
                }
            }
            return null;
        }

        private ParameterHandler<?> parseParameter(int p, Type type, Annotation[] annotations) {
            ParameterHandler<?> result = null;
            boolean encoded = false;
            for (Annotation annotation : annotations) {
                if (annotation instanceof NullIgnore) {
                    encoded = true;
                } else {
                    ParameterHandler<?> annotationAction = parseParameterAnnotation(p, type, annotation);
                    if (annotationAction == null) {
                        continue;
                    }
                    if (result != null) {
                        throw parameterError(p, "only support one annotations");
                    }
                    result = annotationAction;
                }
            }

            if (result == null) {
                throw parameterError(p, "No annotation found");
            }
            result.setEncoded(encoded);
            return result;
        }

        private RuntimeException methodError(String message, Object... args) {
            return methodError(null, message, args);
        }

        /**
         * The message goes through String.format before the method name is appended, so any % in
         * it has to match args.
         */
        private RuntimeException methodError(Throwable cause, String message, Object... args) {
            message = String.format(message, args);
            return new IllegalArgumentException(message
                    + "\n    for method "
                    + method.getDeclaringClass().getSimpleName()
                    + "."
                    + method.getName(), cause);
        }

        /**
         * p is zero-based and the reported number is p + 1; for example, the first parameter shows
         * as "(parameter #1)".
         */
        private RuntimeException parameterError(int p, String message, Object... args) {
            return methodError(message + " (parameter #" + (p + 1) + ")", args);
        }
    }
}
