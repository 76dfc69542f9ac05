package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "AccountStub" protocol ({@link com.oblatia.seeyoubaby.protocol.AccountProtocolImpl}); it calls the implementation by reflection.
 */
public class AccountStub extends ReflectMethod {

    public AccountStub() {
        super(com.oblatia.seeyoubaby.protocol.AccountProtocolImpl.class);
    }
}
