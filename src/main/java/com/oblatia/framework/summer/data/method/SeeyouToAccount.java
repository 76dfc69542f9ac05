package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "SeeyouToAccount" protocol ({@link com.oblatia.seeyoubaby.protocol.SeeyouToAccountImpl}); it calls the implementation by reflection.
 */
public class SeeyouToAccount extends ReflectMethod {

    public SeeyouToAccount() {
        super(com.oblatia.seeyoubaby.protocol.SeeyouToAccountImpl.class);
    }
}
