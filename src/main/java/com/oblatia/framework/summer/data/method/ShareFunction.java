package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "ShareFunction" protocol ({@link com.oblatia.seeyoubaby.protocol.ShareFuncStubImpl}); it calls the implementation by reflection.
 */
public class ShareFunction extends ReflectMethod {

    public ShareFunction() {
        super(com.oblatia.seeyoubaby.protocol.ShareFuncStubImpl.class);
    }
}
