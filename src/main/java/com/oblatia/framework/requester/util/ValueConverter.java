package com.oblatia.framework.requester.util;

import com.alibaba.fastjson.JSON;

/**
 * The form an argument is sent in: text, numbers and booleans as they are, an enum by its name,
 * anything else as its JSON structure.
 */
public final class ValueConverter {

    private ValueConverter() {
    }

    public static Object convert(Object value) {
        if (value == null || value instanceof CharSequence || value instanceof Number
                || value instanceof Boolean || value instanceof Character) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return JSON.toJSON(value);
    }
}
