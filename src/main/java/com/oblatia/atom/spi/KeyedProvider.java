/*
 * Resolves a value for KeyedDataFacade, which passes the second ';' token of its mark as url.
 */
package com.oblatia.atom.spi;

import com.oblatia.atom.Fallback;

public interface KeyedProvider {
    Object fetchByKey(String url, Fallback fallback, Class clz);
}
