/*
 * Supplies the value that KeyedDataFacade and TaskDataFacade return when no provider is installed,
 * and is also handed on to providers.
 */
package com.oblatia.atom;

public interface Fallback {
    Object provide();
}
