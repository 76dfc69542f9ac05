/*
 * Generic supplier contract whose single method get returns a T.
 */
package com.oblatia.eco.architect.internal;

public interface Provider<T> {

    T get();
}
