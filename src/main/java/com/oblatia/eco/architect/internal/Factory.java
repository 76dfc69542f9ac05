/*
 * Refines Provider without adding methods; a Factory supplies values through get.
 */
package com.oblatia.eco.architect.internal;

public interface Factory<T> extends Provider<T> {

}
