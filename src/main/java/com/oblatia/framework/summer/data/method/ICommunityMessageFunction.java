package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "ICommunityMessageFunction" protocol ({@link com.oblatia.seeyoubaby.message.protocol.CommunityMessageFunctionRoute}); it calls the implementation by reflection.
 */
public class ICommunityMessageFunction extends ReflectMethod {

    public ICommunityMessageFunction() {
        super(com.oblatia.seeyoubaby.message.protocol.CommunityMessageFunctionRoute.class);
    }
}
