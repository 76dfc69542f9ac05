/*
 * Global hooks called before and after opening, for resolved DilutionsData and for raw URI strings
 * alike; each returns a boolean.
 */
package com.oblatia.dilutions.data;

public interface DilutionsGlobalListener {

    boolean onBeforeOpen(DilutionsData dilutionsData);

    /**
     * @param uri URI地址
     */
    boolean onBeforeOpenPath(String uri);

    boolean onAfterOpen(DilutionsData dilutionsData);

    /**
     * @param uri URI地址
     */
    boolean onAfterOpenPath(String uri);
}
