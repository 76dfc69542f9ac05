/*
 * Binds one field of a target object from an Android Bundle by reflection: each binder holds a
 * Field and a key name, and bind reads a value from the bundle and writes it into that field on
 * the object it is given. Two binders copy fixed string entries, and BundleBinder copies the entry
 * under its own name. JsonParamBinder and ParamBinder parse the JSON string stored under
 * "uri-call-param" and take the entry under their name inside its "params" object. setAccessible
 * is called before every write, so private fields can be bound.
 */
package com.oblatia.dilutions;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.uri.UriParams;

import java.lang.reflect.Field;

abstract class FieldBinder<T> {
    abstract String getName();

    abstract void bind(Object o, Bundle bundle) throws Exception;

    static final class UriCallPathBinder<T> extends FieldBinder<T> {
        private final Field field;
        private final String name;

        public UriCallPathBinder(Field field,String name){
            this.field = field;
            this.name = name;
        }

        @Override
        void bind(Object o, Bundle bundle) throws Exception {
            // A missing "uri-call-path" entry is not skipped: getString yields null and the field
            // is set to null, overwriting any earlier value.
            Object value = bundle.getString("uri-call-path");
            field.setAccessible(true);
            field.set(o, value);
        }

        @Override
        String getName() {
            return name;
        }
    }

    static final class UriFromBinder<T> extends FieldBinder<T>{
        private final Field field;
        private final String name;

        public UriFromBinder(Field field,String name){
            this.field = field;
            this.name = name;
        }

        @Override
        void bind(Object o, Bundle bundle) throws Exception {
            // Works like the call-path binder, but for the "uri-from" entry, and it also writes
            // null when the entry is missing.
            Object value = bundle.getString("uri-from");
            field.setAccessible(true);
            field.set(o, value);
        }

        @Override
        String getName() {
            return name;
        }
    }


    static final class JsonParamBinder<T> extends FieldBinder<T> {
        private final Field field;
        private final String name;

        public JsonParamBinder(Field field, String name){
            this.field = field;
            this.name = name;
        }

        @Override
        void bind(Object o, Bundle bundle) throws Exception {
            String jsonString = bundle.getString("uri-call-param");
            // Blank JSON, JSON that parses to null, a missing "params" object or a missing key all
            // return early and leave the field untouched.
            if (UriParams.isBlank(jsonString)) return;

            JSONObject jsonObject = JSON.parseObject(jsonString);
            if (jsonObject == null) return;

            JSONObject paramsObject = jsonObject.getJSONObject("params");
            if(paramsObject == null) return;

            Object value = paramsObject.get(this.name);
            if (value != null) {
                if (value instanceof JSONObject) {
                    // A nested object is turned back into text and parsed as the field's declared
                    // type, so a field of that type receives an instance of it and not a
                    // JSONObject.
                    value = JSON.parseObject(paramsObject.get(this.name).toString(), field.getType());
                }
                try {
                    // Strings are converted only for int, double, float, long and boolean fields,
                    // primitive or boxed; for example, "42" for an int field becomes Integer 42,
                    // and other field types keep the String.
                    if (value instanceof String) {
                        String str = (String) value;
                        if (field.getType() == Integer.TYPE || field.getType() == Integer.class) {
                            value = Integer.parseInt(str);
                        } else if (field.getType() == Double.TYPE || field.getType() == Double.class) {
                            value = Double.parseDouble(str);
                        } else if (field.getType() == Float.TYPE || field.getType() == Float.class) {
                            value = Float.parseFloat(str);
                        } else if (field.getType() == Long.TYPE || field.getType() == Long.class) {
                            value = Long.parseLong(str);
                        } else if (field.getType() == Boolean.TYPE || field.getType() == Boolean.class) {
                            value = Boolean.parseBoolean(str);
                        }
                    }
                } catch (Exception e) {
                    // A failed conversion, such as "4.5" for an int field, is only printed, and
                    // value stays the original String when it reaches field.set.
                    e.printStackTrace();
                }
                // For an int or Integer field, a whole Double is narrowed, so 3.0 becomes 3, while
                // 3.5 stays a Double.
                if ((value instanceof Double) && (field.getType() == Integer.TYPE || field.getType() == Integer.class)) {
                    Double doubleObj = (Double) value;
                    if(doubleObj.intValue() == doubleObj.doubleValue()){
                        value = new Integer(doubleObj.intValue());
                    }

                }
                field.setAccessible(true);
                field.set(o, value);
            }
        }

        @Override
        String getName() {
            return this.name;
        }
    }


    static final class ParamBinder<T> extends FieldBinder<T>{
        private final Field field;
        private final String name;
        public ParamBinder(Field field,String name){
            this.field = field;
            this.name = name;
        }

        @Override
        void bind(Object o, Bundle bundle) throws Exception {

            String jsonString = bundle.getString("uri-call-param");
            // With no JSON parameter string, the binder reads the plain bundle entry under its
            // name, and a null entry is skipped.
            if(UriParams.isBlank(jsonString)){
                //normal
                Object value = bundle.get(this.name);
                if (value != null) {
                    field.setAccessible(true);
                    field.set(o, value);
                }
                return;
            }
            JSONObject jsonObject = JSON.parseObject(jsonString);
            if(jsonObject == null) return;

            JSONObject paramsObject = jsonObject.getJSONObject("params");
            if(paramsObject == null) return;

            // String values are not converted to numeric or boolean field types here; only nested
            // objects are re-parsed to the field's type.
            Object value = paramsObject.get(this.name);
            if (value != null) {
                if(value instanceof JSONObject){
                    value = JSON.parseObject(paramsObject.get(this.name).toString(),field.getType());
                }

                field.setAccessible(true);
                field.set(o, value);
            }
        }

        @Override
        String getName() {
            return this.name;
        }
    }

    static final class BundleBinder<T> extends FieldBinder<T> {
        private final Field field;
        private final String name;
        public  BundleBinder(Field field,String name) {
            this.field = field;
            this.name = name;
        }

        @Override
        void bind(Object o, Bundle bundle)throws Exception {
            Object value = bundle.get(name);
            // A missing or null entry is skipped, so the field keeps its current value.
            if (value != null) {
                field.setAccessible(true);
                field.set(o, value);
            }
        }

        @Override
        String getName() {
            return this.name;
        }
    }
}
