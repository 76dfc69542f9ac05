package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "PregnancyTool2Seeyou" protocol ({@link com.oblatia.seeyoubaby.protocol.PregnancyTool2AppImpl}); it calls the implementation by reflection.
 */
public class PregnancyTool2Seeyou extends ReflectMethod {

    public PregnancyTool2Seeyou() {
        super(com.oblatia.seeyoubaby.protocol.PregnancyTool2AppImpl.class);
    }
}
