/*
 * Lets callers reach a GlobalSearch2HomeImp by integer id, but only for void calls. invoke and
 * invokeT have no cases; they log under the tag summer and return null. invokeNoResult forwards
 * four calls, three of which take long positional lists mixing Integer and String values, so
 * objArr must match that order exactly. setImpl replaces the held instance only with a
 * GlobalSearch2HomeImp.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.pregnancy.ybbhome.proxy.GlobalSearch2HomeImp;

public class GlobalSearch2Home extends BaseMethod {

    private GlobalSearch2HomeImp impl = new GlobalSearch2HomeImp();

    @Override
    public Object invoke(String method, int methodId, Object... objArr) {
        switch (methodId) {
            default:
                method.split("$");
                Log.e("summer", "not found implements method com.oblatia.pregnancy.ybbhome.proxy.GlobalSearch2HomeImp$" + method + "\"   !!!!!!!!!!!!!!");
                return null;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeT(String method, int methodId, Object... objArr) {
        method.split("$");
        Log.e("summer", "not found implements method com.oblatia.pregnancy.ybbhome.proxy.GlobalSearch2HomeImp$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof GlobalSearch2HomeImp) {
            this.impl = (GlobalSearch2HomeImp) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return GlobalSearch2HomeImp.class;
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... objArr) {

        switch (methodId) {
            case 1684564427:
                // Seven arguments: an Integer followed by six Strings. The casts check only types,
                // so two Strings swapped by a caller still pass.
                impl.postBIHomeExpertCard((java.lang.Integer) objArr[0], (java.lang.String) objArr[1], (java.lang.String) objArr[2], (java.lang.String) objArr[3], (java.lang.String) objArr[4], (java.lang.String) objArr[5], (java.lang.String) objArr[6]);
                break;
            case 1430038549:
                // Eight arguments in the order Integer, String, three Integers, three Strings.
                impl.exposureHomeSearchResult((java.lang.Integer) objArr[0], (java.lang.String) objArr[1], (java.lang.Integer) objArr[2], (java.lang.Integer) objArr[3], (java.lang.Integer) objArr[4], (java.lang.String) objArr[5], (java.lang.String) objArr[6], (java.lang.String) objArr[7]);
                break;
            case 178637939:
                // Single String argument, read from objArr[0].
                impl.saveLastKeyWord((java.lang.String) objArr[0]);
                break;
            case 37818890:
                // Nine arguments: Integer, two Strings, three Integers, three Strings. Each
                // integer slot needs a boxed Integer, so a Long there fails the cast.
                impl.statisticSearchResultClick((java.lang.Integer) objArr[0], (java.lang.String) objArr[1], (java.lang.String) objArr[2], (java.lang.Integer) objArr[3], (java.lang.Integer) objArr[4], (java.lang.Integer) objArr[5], (java.lang.String) objArr[6], (java.lang.String) objArr[7], (java.lang.String) objArr[8]);
                break;
            default:
                // Unknown ids only log; nothing is returned or thrown.
                Log.e("summer", "not found implements method com.oblatia.pregnancy.ybbhome.proxy.GlobalSearch2HomeImp$" + method + "\"   !!!!!!!!!!!!!!");
        }

    }

}
