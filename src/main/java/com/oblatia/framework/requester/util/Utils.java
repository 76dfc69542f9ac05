/*
 * Static helpers that check arguments and reduce reflected generic types to classes, or test them
 * for unresolved parts.
 */
package com.oblatia.framework.requester.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Type checks for reading service methods.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Returns the argument itself so the check can be used inline.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /** The class a type stands for: List for List&lt;String&gt;, Object[] for T[]. */
    public static Class<?> getRawType(Type type) {
        checkNotNull(type, "type == null");
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // For List<String>[], the component reduces to List, and an empty List array is built
            // only to obtain List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(component), 0).getClass();
        }
        // Type variables and wildcards reduce to Object, which is how T[] becomes Object[].
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            return Object.class;
        }
        throw new IllegalArgumentException("Unexpected type: " + type);
    }

    /** Whether the type holds a type variable or wildcard anywhere. */
    public static boolean hasUnresolvableType(Type type) {
        // A plain class has nothing left to resolve.
        if (type instanceof Class<?>) {
            return false;
        }
        if (type instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (hasUnresolvableType(argument)) {
                    return true;
                }
            }
            return false;
        }
        if (type instanceof GenericArrayType) {
            return hasUnresolvableType(((GenericArrayType) type).getGenericComponentType());
        }
        // Any other kind, type variables and wildcards included, counts as unresolvable; e.g.
        // List<String> gives false, while List<T> and List<? extends Number> give true.
        return true;
    }
}
