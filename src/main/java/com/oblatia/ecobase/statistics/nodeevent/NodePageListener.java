package com.oblatia.ecobase.statistics.nodeevent;

/**
 * A shop page that names itself in the node statistics.
 */
public interface NodePageListener {
    String getPageName();
}
