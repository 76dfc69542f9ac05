/*
 * Runtime-retained annotation for classes that carries two int values, enter and exit, each
 * defaulting to 0 when omitted.
 */
package com.oblatia.dilutions.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CustomAnimation {
    /**
     * 进入动画
     */
    int enter() default 0;

    /**
     * 退出动画
     */
    int exit() default 0;
}
