package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ReflectMethod;

/**
 * Dispatcher of the "YbbPregnancyHome2Pregnancy" protocol ({@link com.oblatia.seeyoubaby.protocol.YbbPregnancyHome2AppImp}); it calls the implementation by reflection.
 */
public class YbbPregnancyHome2Pregnancy extends ReflectMethod {

    public YbbPregnancyHome2Pregnancy() {
        super(com.oblatia.seeyoubaby.protocol.YbbPregnancyHome2AppImp.class);
    }
}
