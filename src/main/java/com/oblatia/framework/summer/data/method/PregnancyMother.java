/*
 * Holds one PregnancyMotherImp, created in the constructor and replaceable through setImpl;
 * getImplClass is the class that the bus matches methods and factory beans against.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.pregnancy.plugin.proxy.PregnancyMotherImp;

/**
 * Routes the PregnancyMother protocol to {@link PregnancyMotherImp}; the protocol bus calls the
 * implementation's methods by name, so the coded paths below only log.
 */
public class PregnancyMother extends BaseMethod {

    /**
     * Never null: the constructor sets it, and setImpl accepts only a PregnancyMotherImp, ignoring
     * null or any other type.
     */
    private PregnancyMotherImp impl;

    public PregnancyMother() {
        impl = new PregnancyMotherImp();
    }

    @Override
    public Object invoke(String aop, int style, Object... params) {
        // The code and arguments are ignored; the null reaches a proxy caller as the default of
        // the return type, such as false or 0.
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyMotherImp$" + aop);
        return null;
    }

    @Override
    public <T> T invokeT(String aop, int style, Object... params) {
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyMotherImp$" + aop);
        return null;
    }

    @Override
    public void invokeNoResult(String aop, int style, Object... params) {
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyMotherImp$" + aop);
    }

    @Override
    public void setImpl(Object inpl) {
        if (inpl instanceof PregnancyMotherImp) {
            impl = (PregnancyMotherImp) inpl;
        }
    }

    @Override
    public Class getImplClass() {
        return PregnancyMotherImp.class;
    }
}
