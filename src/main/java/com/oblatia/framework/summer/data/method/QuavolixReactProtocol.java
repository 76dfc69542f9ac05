package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "QuavolixReactProtocol" protocol ({@link com.quavolix.android.react.services.QuavolixReactProtocolImp}); it calls the implementation by reflection.
 */
public class QuavolixReactProtocol extends ReflectMethod {

    public QuavolixReactProtocol() {
        super(com.quavolix.android.react.services.QuavolixReactProtocolImp.class);
    }
}
