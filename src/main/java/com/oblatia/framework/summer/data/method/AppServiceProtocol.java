package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "AppServiceProtocol" protocol ({@link com.oblatia.seeyoubaby.protocol.AppServiceProtocolImpl}); it calls the implementation by reflection.
 */
public class AppServiceProtocol extends ReflectMethod {

    public AppServiceProtocol() {
        super(com.oblatia.seeyoubaby.protocol.AppServiceProtocolImpl.class);
    }
}
