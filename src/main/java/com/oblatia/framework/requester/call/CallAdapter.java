package com.oblatia.framework.requester.call;

import com.oblatia.framework.requester.Requester;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a request's Call into what the service method returns.
 */
public interface CallAdapter<T> {

    /** The type the response is read into. */
    Type responseType();

    <R> T adapt(Call<R> call);

    abstract class Factory {
        /** An adapter for methods returning returnType, or null when this factory has none. */
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Requester requester);
    }
}
