/*
 * Stand-in for LitePal (org.litepal, not served): column settings of a model field.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** The field is not stored. */
    boolean ignore() default false;

    boolean unique() default false;

    boolean nullable() default true;

    String defaultValue() default "";
}
