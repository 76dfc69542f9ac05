/*
 * Routes integer selectors to a PregnancyTool2HomeImp instance. invoke knows one value, which
 * returns the global search keyword configuration. invokeNoResult forwards click and expert-card
 * reports and opens the album or global search. Arguments arrive as an Object array and are cast
 * positionally. Any other selector is logged under tag summer, and invoke then returns null.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2HomeImp;

/**
 * Routes calls identified by a method hash to {@link PregnancyTool2HomeImp}.
 */
public class PregnancyTool2Home extends BaseMethod {

    private PregnancyTool2HomeImp impl;

    public PregnancyTool2Home() {
        impl = new PregnancyTool2HomeImp();
    }

    @Override
    public Object invoke(String aop, int style, Object... params) {

        // Only -319215308 returns a value, and it reads no params.
        switch (style) {
            case -319215308:
                return impl.getGlobalSearchKeywordConfigKnowledge();
        }
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyTool2HomeImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(final String aop, int style, Object... params) {
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyTool2HomeImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object inpl) {
        if (inpl instanceof PregnancyTool2HomeImp) {
            impl = (PregnancyTool2HomeImp) inpl;
        }
    }

    @Override
    public Class getImplClass() {
        return PregnancyTool2HomeImp.class;
    }

    @Override
    public void invokeNoResult(String aop, int style, Object... params) {
        switch (style) {
            case -1136216047:
                impl.doStartTestBiClick((java.lang.String) params[0]);
                return;
            case 1684564427:
                // Seven positional arguments: an Integer in params[0] followed by six Strings, all
                // cast before postBIHomeExpertCard is called.
                impl.postBIHomeExpertCard((java.lang.Integer) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.String) params[3], (java.lang.String) params[4], (java.lang.String) params[5], (java.lang.String) params[6]);
                return;
            case -848444824:
                impl.enterAlbumActivity((android.content.Context) params[0], (java.lang.Integer) params[1]);
                return;
            case 1888392465:
                // Takes a String first and then an Integer; unlike the entries around it, no
                // Context is passed.
                impl.enterGlobalSearch((java.lang.String) params[0], (java.lang.Integer) params[1]);
                return;
        }
        // Unmatched selectors are only logged; the method returns normally.
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyTool2HomeImp$" + aop + "\"   !!!!!!!!!!!!!!");
    }

}
