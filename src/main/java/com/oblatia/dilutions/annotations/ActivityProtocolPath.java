/*
 * Kept at run time and allowed only on fields, so reflection can find the field to fill.
 */
package com.oblatia.dilutions.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Receives the route path ("uri-call-path").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ActivityProtocolPath {
    /**
     * Every use must give this string.
     */
    String value();
}
