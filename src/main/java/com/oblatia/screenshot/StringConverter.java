/*
 * Declares a single method that maps one string to another.
 */
package com.oblatia.screenshot;

public interface StringConverter {
    String convert(String srcString);
}
