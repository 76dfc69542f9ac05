/*
 * Holds one named argument with an optional default, a declared type and a required flag, and
 * copies it into a ParamCollector through addTo after formatting it with ParamUtils.format.
 */
package com.oblatia.dilutions;

import com.oblatia.dilutions.utils.ParamUtils;

public abstract class ParameterHanlder<T> {

    abstract String getName();

    abstract void addTo(ParamCollector paramCollector) throws Exception;

    abstract void setValue(Object o);

    abstract void setType(Class<?> paramsType);

    abstract void setRequired(boolean required);

    static final class ValueParameterHandler<T> extends ParameterHanlder<T> {
        private final String name;
        private Object value;
        private Class<?> type;
        public boolean required = false;

        ValueParameterHandler(String name) {
            this.name = name;
        }

        /**
         * The default stays in place until setValue replaces it; addTo reads whatever value is
         * current when it is called.
         */
        ValueParameterHandler(String name, Object defalutValue) {
            this.name = name;
            this.value = defalutValue;
        }

        @Override
        void addTo(ParamCollector paramCollector) throws Exception {
            // With required set, a null value or a string that ParamUtils.isEmpty accepts makes
            // addTo return without adding anything; without it, the value is added as is.
            if (required) {
                if (value instanceof String && ParamUtils.isEmpty(String.valueOf(value))) {
                    return;
                }
                if (value == null) {
                    return;
                }
            }
            // type is null unless setType was called before addTo.
            paramCollector.add(name, ParamUtils.format(value), type);
        }

        @Override
        void setValue(Object value) {
            this.value = value;
        }

        @Override
        String getName() {
            return name;
        }

        @Override
        void setType(Class<?> paramsType) {
            this.type = paramsType;
        }

        @Override
        void setRequired(boolean required) {
            this.required = required;
        }
    }
}
