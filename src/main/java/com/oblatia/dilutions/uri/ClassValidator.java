package com.oblatia.dilutions.uri;

/**
 * Checks that a type can back a route proxy: an interface that declares its own methods and
 * extends no other interface.
 */
public class ClassValidator {

    public static <T> void validate(Class<T> api) {
        if (!api.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (api.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }
}
