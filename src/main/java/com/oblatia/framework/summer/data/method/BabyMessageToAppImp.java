package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "BabyMessageToAppImp" protocol ({@link com.oblatia.seeyoubaby.protocol.BabyMessageToAppImp}); it calls the implementation by reflection.
 */
public class BabyMessageToAppImp extends ReflectMethod {

    public BabyMessageToAppImp() {
        super(com.oblatia.seeyoubaby.protocol.BabyMessageToAppImp.class);
    }
}
