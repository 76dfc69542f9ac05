/*
 * Binds values from an Android Bundle onto a target object's fields by reflection, with one
 * handler per field and key. The variants read from different places: a plain bundle entry, the
 * "params" object inside the JSON string stored under "uri-call-param" (with or without bundle
 * fallback and type conversion), or the "uri-from" and "uri-call-path" strings. Each handler makes
 * its field accessible before writing it. bind lets reflection and JSON parsing exceptions
 * propagate, except for the guarded string conversion.
 */
package com.oblatia.dilutions;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.utils.ParamUtils;

import java.lang.reflect.Field;

abstract class FieldHandler<T> {

    /**
     * Writes this handler's value into target; every variant reads from bundle, so callers must
     * pass a non-null bundle.
     */
    abstract void bind(Object target, Bundle bundle) throws Exception;

    abstract String getKey();

    /**
     * 属性初始化：初始化外部传入的固定参数-由bundle传送
     */
    static final class BundleFieldHandler<T> extends FieldHandler<T> {

        private final Field field;
        private final String key;

        public BundleFieldHandler(Field field, String key) {
            this.field = field;
            this.key = key;
        }

        @Override
        void bind(Object target, Bundle bundle) throws Exception {
            // A missing or null entry leaves the field at its current value instead of clearing
            // it.
            Object obj = bundle.get(key);
            if (obj != null) {
                field.setAccessible(true);
                field.set(target, obj);
            }
        }

        @Override
        String getKey() {
            return key;
        }
    }

    /**
     * 属性初始化：初始化外部传入的可变参数，无uri参数时由bundle读取
     */
    static final class ParamFieldHandler<T> extends FieldHandler<T> {

        private final Field field;
        private final String key;

        public ParamFieldHandler(Field field, String key) {
            this.field = field;
            this.key = key;
        }

        @Override
        void bind(Object target, Bundle bundle) throws Exception {
            // With no call-param JSON present, this handler behaves like BundleFieldHandler; once
            // the JSON is present, the bundle entry for key is ignored even if the JSON lacks key.
            String callParam = bundle.getString("uri-call-param");
            if (ParamUtils.isEmpty(callParam)) {
                Object obj = bundle.get(key);
                if (obj != null) {
                    field.setAccessible(true);
                    field.set(target, obj);
                }
                return;
            }
            // The expected shape is {"params": {key: value}}; a missing params object or a missing
            // key leaves the field untouched.
            JSONObject jsonAll = JSON.parseObject(callParam);
            if (jsonAll == null) {
                return;
            }
            JSONObject jsonParam = jsonAll.getJSONObject("params");
            if (jsonParam == null) {
                return;
            }
            Object value = jsonParam.get(key);
            if (value == null) return;
            // A nested JSON object is re-serialized and parsed into the field's declared type, so
            // a field typed as a plain Java class receives a populated instance rather than a
            // JSONObject.
            if (value instanceof JSONObject) {
                value = JSON.parseObject(jsonParam.get(key).toString(), field.getType());
            }
            field.setAccessible(true);
            field.set(target, value);
        }

        @Override
        String getKey() {
            return key;
        }
    }

    /**
     * 属性初始化：初始化外部传入的可变参数，并按属性类型转换
     */
    static final class CallParamFieldHandler<T> extends FieldHandler<T> {

        private final Field field;
        private final String key;

        public CallParamFieldHandler(Field field, String key) {
            this.field = field;
            this.key = key;
        }

        @Override
        void bind(Object target, Bundle bundle) throws Exception {
            String callParam = bundle.getString("uri-call-param");
            if (ParamUtils.isEmpty(callParam)) {
                return;
            }
            JSONObject jsonAll = JSON.parseObject(callParam);
            if (jsonAll == null) {
                return;
            }
            JSONObject jsonParam = jsonAll.getJSONObject("params");
            if (jsonParam == null) {
                return;
            }
            Object value = jsonParam.get(key);
            if (value == null) return;
            if (value instanceof JSONObject) {
                value = JSON.parseObject(jsonParam.get(key).toString(), field.getType());
            }
            // A string value is parsed to the field's numeric or boolean type; if parsing fails,
            // the error is only printed and the raw string goes on to field.set.
            try {
                if (value instanceof String) {
                    String fmtStr = (String) value;
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        value = Integer.parseInt(fmtStr);
                    } else if (field.getType() == double.class || field.getType() == Double.class) {
                        value = Double.parseDouble(fmtStr);
                    } else if (field.getType() == float.class || field.getType() == Float.class) {
                        value = Float.parseFloat(fmtStr);
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        value = Long.parseLong(fmtStr);
                    } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                        value = Boolean.parseBoolean(fmtStr);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A Double bound for an int field is narrowed only when it is whole: 3.0 becomes
            // Integer 3, while 3.5 stays a Double and is passed to field.set as is.
            if (value instanceof Double &&
                    ((field.getType() == int.class || field.getType() == Integer.class))
                    && (((Double) value).intValue() == ((Double) value).doubleValue())) {
                value = new Integer(((Double) value).intValue());
            }
            field.setAccessible(true);
            field.set(target, value);
        }

        @Override
        String getKey() {
            return key;
        }
    }

    /**
     * 属性初始化：初始化uri信息
     */
    static final class UriFieldHandler<T> extends FieldHandler<T> {
        private final Field field;
        private final String key;

        public UriFieldHandler(Field field, String key) {
            this.field = field;
            this.key = key;
        }

        @Override
        void bind(Object target, Bundle bundle) throws Exception {
            // Unlike the other variants, this writes even when the entry is absent, so the field
            // then becomes null; key is not used here.
            String value = bundle.getString("uri-from");
            field.setAccessible(true);
            field.set(target, value);
        }

        @Override
        String getKey() {
            return key;
        }
    }

    /**
     * 属性初始化：初始化call_path信息
     */
    static final class CallPathFieldHandler<T> extends FieldHandler<T> {
        private final Field field;
        private final String key;

        public CallPathFieldHandler(Field field, String key) {
            this.field = field;
            this.key = key;
        }

        @Override
        void bind(Object target, Bundle bundle) throws Exception {
            // Same pattern as UriFieldHandler but reads "uri-call-path"; the field is overwritten
            // with null when the entry is absent.
            String value = bundle.getString("uri-call-path");
            field.setAccessible(true);
            field.set(target, value);
        }

        @Override
        String getKey() {
            return key;
        }
    }

}
