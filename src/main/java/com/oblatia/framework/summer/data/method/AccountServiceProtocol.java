package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "AccountServiceProtocol" protocol ({@link com.oblatia.seeyoubaby.account.dd_component.AccountServiceImpl}); it calls the implementation by reflection.
 */
public class AccountServiceProtocol extends ReflectMethod {

    public AccountServiceProtocol() {
        super(com.oblatia.seeyoubaby.account.dd_component.AccountServiceImpl.class);
    }
}
