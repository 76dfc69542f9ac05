package com.oblatia.framework.summer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a caller-side interface with the name(s) of the protocol that implements it, the value of
 * the implementing class's {@link Protocol}. ProtocolInterpreter.create uses the first name that is
 * registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProtocolShadow {
    String[] value();
}
