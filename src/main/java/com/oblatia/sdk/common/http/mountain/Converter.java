package com.oblatia.sdk.common.http.mountain;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converts HTTP response bodies to Java objects, and Java objects to request
 * bodies. Instances are created by {@linkplain ConverterFactory a factory}.
 */
public interface Converter<F, T> {
    /**
     * Besides the value, every conversion receives a BodyHolder that it fills with the raw body text, type and length.
     */
    T convert(F value, BodyHolder holder) throws IOException;

    /**
     * Creates {@link Converter} instances based on a type and target usage.
     */
    abstract class ConverterFactory {
        /**
         * Returns a {@link Converter} for converting an HTTP response body to {@code type}, or null if
         * {@code type} cannot be handled by this factory.
         */
        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                Annotation[] annotations, Retrofit retrofit) {
            // Null means this factory does not handle the type; subclasses override only the
            // directions they support.
            return null;
        }

        /**
         * Returns a {@link Converter} for converting {@code type} to an HTTP request body, or null if
         * {@code type} cannot be handled by this factory.
         */
        @Nullable
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Default null: this factory builds no request bodies unless overridden.
            return null;
        }

        /**
         * Returns a {@link Converter} for converting {@code type} to a {@link String}, or null if
         * {@code type} cannot be handled by this factory.
         */
        @Nullable
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                    Retrofit retrofit) {
            // Default null: this factory builds no string converters unless overridden.
            return null;
        }

        /**
         * Extract the upper bound of the generic parameter at {@code index} from {@code type}.
         */
        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            // Same HttpUtils helper that CallAdapter.Factory uses, so both resolve generic bounds
            // the same way.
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
