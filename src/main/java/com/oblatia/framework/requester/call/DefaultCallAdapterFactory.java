/*
 * Supplies the adapter that hands back the Call unchanged to service methods declared to return a
 * Call.
 */
package com.oblatia.framework.requester.call;

import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.requester.util.Utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Service methods that return a Call get the request's Call itself.
 */
public class DefaultCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Requester requester) {
        // Null for any other return type, which per the factory contract means this factory offers
        // no adapter.
        if (!Call.class.isAssignableFrom(Utils.getRawType(returnType))) {
            return null;
        }
        // Call<User> reads into User; a raw Call, having no type argument, reads into Object.
        final Type responseType = returnType instanceof ParameterizedType
                ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : Object.class;
        return new CallAdapter<Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Call<?> adapt(Call<R> call) {
                return call;
            }
        };
    }
}
