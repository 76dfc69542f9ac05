/*
 * Each event method takes an event name and a map of parameters of any value type; onAppCreateGa
 * and getSessionId take no arguments.
 */
package com.oblatia.framework.summer;

import java.util.Map;

/**
 * Statistics calls, answered by the "IStat_Key" protocol.
 */
@ProtocolShadow("IStat_Key")
public interface IStat {
    void onAppCreateGa();

    void onEventGa(String event, Map<String, ?> params);

    void onEventApm(String event, Map<String, ?> params);

    void onEventUmeng(String event, Map<String, ?> params);

    String getSessionId();
}
