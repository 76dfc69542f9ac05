/*
 * Adapter for a PregnancyCalendarImpl instance with a single dispatchable call: invokeNoResult
 * forwards selector -1546512919 with one Integer argument to senEvent. invoke and invokeT have no
 * cases, so every call to them logs under tag summer and returns null.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.pregnancy.plugin.proxy.PregnancyCalendarImpl;

/**
 * Routes calls identified by a method hash to {@link PregnancyCalendarImpl}.
 */
public class PregnancyHomeCalendar extends BaseMethod {

    /**
     * Replaced by setImpl only when the argument is a PregnancyCalendarImpl; null is ignored.
     */
    private PregnancyCalendarImpl impl;

    public PregnancyHomeCalendar() {
        impl = new PregnancyCalendarImpl();
    }

    @Override
    public Object invoke(String aop, int style, Object... params) {

        // There is no switch here, so every style value ends in the log and a null result.
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyCalendarImpl$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(final String aop, int style, Object... params) {
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyCalendarImpl$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object inpl) {
        if (inpl instanceof PregnancyCalendarImpl) {
            impl = (PregnancyCalendarImpl) inpl;
        }
    }

    @Override
    public Class getImplClass() {
        return PregnancyCalendarImpl.class;
    }

    @Override
    public void invokeNoResult(String aop, int style, Object... params) {
        switch (style) {
            case -1546512919:
                // Reads only params[0]; a null entry passes the Integer cast and is forwarded as
                // is.
                impl.senEvent((java.lang.Integer) params[0]);
                return;
        }
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyCalendarImpl$" + aop + "\"   !!!!!!!!!!!!!!");
    }

}
