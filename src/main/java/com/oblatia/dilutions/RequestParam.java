/*
 * Holds one named request argument whose value, declared type and empty-skipping flag are set
 * through setters; collectInto then normalizes the value with UriParams and adds it to a
 * RouteRequest under its name.
 */
package com.oblatia.dilutions;

import com.oblatia.dilutions.uri.UriParams;

/**
 * One named request argument that writes itself into a RouteRequest.
 */
public abstract class RequestParam<T>{

    abstract String getName();

    abstract void collectInto(RouteRequest builder) throws Exception;

    abstract void setType(Class<?> type);

    abstract void setValue(Object value);

    abstract void setSkipEmpty(boolean skip);

    static final class ValueRequestParam<T> extends  RequestParam<T>{
        private Object value;
        private final String name;
        private Class<?> type;
        public boolean skipEmpty;

        ValueRequestParam(String name){
            this.skipEmpty = false;
            this.name = name;
        }

        /**
         * This constructor leaves skipEmpty at false, and type stays null until setType is called.
         */
        ValueRequestParam(String name,Object val){
            this.name = name;
            this.value = val;
        }


        @Override
        void collectInto(RouteRequest builder) throws Exception {

            // With skipEmpty set, null and blank strings are dropped; without it they are passed
            // on, so a null value still reaches putParam.
            if(skipEmpty){
                if(value instanceof String && UriParams.isBlank(String.valueOf(value))){
                    return;
                }

                if(value == null) return;
            }

            builder.putParam(name, UriParams.normalize(value),type);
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
        void setType(Class<?> type) {
            this.type = type;
        }

        @Override
        void setSkipEmpty(boolean skip) {
            this.skipEmpty = skip;
        }
    }
}
