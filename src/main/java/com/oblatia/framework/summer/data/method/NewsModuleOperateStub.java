package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "NewsModuleOperateStub" protocol ({@link com.oblatia.seeyoubaby.protocol.NewsModuleOperateStubImpl}); it calls the implementation by reflection.
 */
public class NewsModuleOperateStub extends ReflectMethod {

    public NewsModuleOperateStub() {
        super(com.oblatia.seeyoubaby.protocol.NewsModuleOperateStubImpl.class);
    }
}
