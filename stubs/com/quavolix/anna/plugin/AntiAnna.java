/*
 * Stand-in for the maker's build-time bytecode-injection plugin "Anna" (not served; the Gradle
 * plugin that weaves receiver calls into methods such as onClick is not rebuilt, so nothing
 * calls the receivers on its own). Marks types and methods the plugin leaves untouched.
 */
package com.quavolix.anna.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface AntiAnna {
}
