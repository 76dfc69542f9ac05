/*
 * Defines the handlers that move one parameter value into a ParamBuilder, one handler type per
 * destination: query, form or JSON field, whole body, or header. ServiceMethod.Builder creates
 * them from method and parameter annotations, and applyArgs fills in call arguments with setValue.
 * HttpCall runs apply on each handler when it first builds its ParamBuilder. Every handler shares
 * the same skip rule: when encoded is set, a null or empty-string value is dropped instead of
 * written.
 */
package com.oblatia.framework.requester;

import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;

abstract class ParameterHandler<T> {
    /**
     * Runs once per HttpCall, after setValue, so the value present at that moment is what gets
     * written.
     */
    abstract void apply(ParamBuilder builder) throws Exception;

    abstract void setValue(Object value);

    abstract void setType(Type type);

    abstract void setEncoded(boolean encoded);

    /**
     * 获取参数
     */
    static final class GetParameter<T> extends ParameterHandler<T> {
        private final String name;
        private Object value;
        public boolean encoded = false;
        private Type type;

        GetParameter(String name) {
            this.name = name;
        }

        GetParameter(String name, Object value) {
            this.name = name;
            this.value = value;
        }


        @Override
        void apply(ParamBuilder builder) throws IOException {
            if (encoded) {
                // StringUtils.isEmpty is consulted only for String values; a number or any other
                // non-null object passes both checks.
                if (value instanceof String && StringUtils.isEmpty(String.valueOf(value))) {
                    return;
                }
                if (null == value) {
                    return;
                }
            }
            // With encoded off, a null value is still sent as an empty string; other values are
            // written with String.valueOf and without ValueConverter.
            builder.addQuery(name, value == null ? "" : String.valueOf(value));
        }

        @Override
        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }

        @Override
        void setEncoded(boolean encoded) {
            this.encoded = encoded;
        }
    }

    static final class PostParameter<T> extends ParameterHandler<T> {
        private final String name;
        private Object value;
        public boolean encoded = false;
        private Type type;

        PostParameter(String name) {
            this.name = name;
        }

        /**
         * ServiceMethod.Builder uses this form for the key:value pairs of method-level
         * annotations, so the value is fixed at build time.
         */
        PostParameter(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        void apply(ParamBuilder builder) throws Exception {
            if (encoded) {
                if (value instanceof String && StringUtils.isEmpty(String.valueOf(value))) {
                    return;
                }
                if (null == value) {
                    return;
                }
            }
            // The value is converted with ValueConverter before ParamBuilder.addField decides
            // between the form map and the JSON body.
            builder.addField(name, com.oblatia.framework.requester.util.ValueConverter.convert(value), type);
        }

        @Override
        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }

        @Override
        void setEncoded(boolean encoded) {
            this.encoded = encoded;
        }
    }

    static final class PutParameter<T> extends ParameterHandler<T> {
        private final String name;
        private Object value;
        public boolean encoded = false;
        private Type type;

        PutParameter(String name) {
            this.name = name;
        }

        PutParameter(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        void apply(ParamBuilder builder) throws Exception {
            if (encoded) {
                if (value instanceof String && StringUtils.isEmpty(String.valueOf(value))) {
                    return;
                }
                if (null == value) {
                    return;
                }
            }
            // Goes through ParamBuilder.addPart, which stores values the same way as addField.
            builder.addPart(name, com.oblatia.framework.requester.util.ValueConverter.convert(value), type);
        }

        @Override
        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }


        @Override
        void setEncoded(boolean encoded) {
            this.encoded = encoded;
        }

    }

    static final class DeleteParameter<T> extends ParameterHandler<T> {
        private final String name;
        private Object value;
        public boolean encoded = false;
        private Type type;

        DeleteParameter(String name) {
            this.name = name;
        }

        DeleteParameter(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        void apply(ParamBuilder builder) throws Exception {
            if (encoded) {
                if (value instanceof String && StringUtils.isEmpty(String.valueOf(value))) {
                    return;
                }
                if (null == value) {
                    return;
                }
            }
            // Goes through ParamBuilder.addEncodedField, which also stores values the same way as
            // addField.
            builder.addEncodedField(name, com.oblatia.framework.requester.util.ValueConverter.convert(value), type);
        }

        @Override
        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }


        @Override
        void setEncoded(boolean encoded) {
            this.encoded = encoded;
        }

    }

    /**
     * Has no name: the converted value replaces the whole request body in ParamBuilder.
     */
    static final class BodyParameter<T> extends ParameterHandler<T> {
        private Object value;
        public boolean encoded = false;
        private Type type;

        BodyParameter() {

        }

        BodyParameter(Object value) {
            this.value = value;
        }

        @Override
        void apply(ParamBuilder builder) throws Exception {
            if (encoded) {
                if (value instanceof String && StringUtils.isEmpty(String.valueOf(value))) {
                    return;
                }
                if (null == value) {
                    return;
                }
            }
            builder.setBody(com.oblatia.framework.requester.util.ValueConverter.convert(value), type);
        }

        @Override
        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }


        @Override
        void setEncoded(boolean encoded) {
            this.encoded = encoded;
        }

    }

    static final class HeaderParameter<T> extends ParameterHandler<T> {
        private final String name;
        private Object value;
        public boolean encoded = false;
        private Type type;

        HeaderParameter(String name) {
            this.name = name;
        }

        HeaderParameter(String name, Object value) {
            this.name = name;
            this.value = value;
        }


        @Override
        void apply(ParamBuilder builder) throws Exception {
            if (encoded) {
                if (value instanceof String && StringUtils.isEmpty(String.valueOf(value))) {
                    return;
                }
                if (null == value) {
                    return;
                }
            }
            // The converted value is turned into text with String.valueOf before it enters the
            // header map, which HttpCall later merges into its params provider.
            builder.addHeader(name, String.valueOf(com.oblatia.framework.requester.util.ValueConverter.convert(value)));
        }

        @Override
        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }


        @Override
        void setEncoded(boolean encoded) {
            this.encoded = encoded;
        }

    }
}
