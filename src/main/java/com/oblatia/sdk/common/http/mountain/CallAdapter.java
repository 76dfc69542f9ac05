package com.oblatia.sdk.common.http.mountain;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Adapts a {@link Call} with response type {@code R} into the
 * type of {@code T}. Instances are created by {@linkplain Factory a factory}.
 */
public interface CallAdapter<R, T> {
    /**
     * Returns the value type that this adapter uses when converting the HTTP response body to a Java
     * object.
     */
    Type responseType();

    /**
     * Returns an instance of {@code T} which delegates to {@code call}.
     */
    T adapt(Call<R> call);


    /**
     * Creates {@link CallAdapter} instances.
     */
    abstract class Factory {
        /**
         * Returns a call adapter for interface methods that return {@code returnType}, or null if it
         * cannot be handled by this factory.
         */
        @Nullable
        public abstract CallAdapter<?, ?> getCallAdapter(Type returnType, Annotation[] annotations,
                                                         Retrofit retrofit);

        /**
         * Extract the upper bound of the generic parameter at {@code index} from {@code type}.
         */
        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            // Both this factory and Converter.Factory delegate to HttpUtils, so generic types
            // resolve the same way in both.
            return HttpUtils.getParameterUpperBound(index, type);
        }

        /**
         * Extract the raw class type from {@code type}.
         */
        protected static Class<?> getRawType(Type type) {
            return HttpUtils.getRawType(type);
        }

    }
}
