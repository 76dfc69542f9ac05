/*
 * Gives id-based access to the void operations of a GlobalSearch2ToolsImp; invoke and invokeT have
 * no cases and log under the tag summer before returning null. Each invokeNoResult case casts
 * objArr by position, and five of the six take a Context first. setImpl accepts only a
 * GlobalSearch2ToolsImp and otherwise keeps the old instance.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.pregnancy.ybbtools.proxy.GlobalSearch2ToolsImp;

public class GlobalSearch2Tools extends BaseMethod {

    private GlobalSearch2ToolsImp impl = new GlobalSearch2ToolsImp();

    @Override
    public Object invoke(String method, int methodId, Object... objArr) {
        switch (methodId) {
            default:
                method.split("$");
                Log.e("summer", "not found implements method com.oblatia.pregnancy.ybbtools.proxy.GlobalSearch2ToolsImp$" + method + "\"   !!!!!!!!!!!!!!");
                return null;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeT(String method, int methodId, Object... objArr) {
        method.split("$");
        Log.e("summer", "not found implements method com.oblatia.pregnancy.ybbtools.proxy.GlobalSearch2ToolsImp$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof GlobalSearch2ToolsImp) {
            this.impl = (GlobalSearch2ToolsImp) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return GlobalSearch2ToolsImp.class;
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... objArr) {

        switch (methodId) {
            case -3330001:
                // Arguments are a Context followed by three Strings.
                impl.jumpToToolsDetail((Context) objArr[0], (java.lang.String) objArr[1], (java.lang.String) objArr[2], (java.lang.String) objArr[3]);
                break;
            case -335319599:
                // Unlike its neighbours, this call takes no Context; its arguments are Boolean,
                // String, Integer.
                impl.exposureTips((java.lang.Boolean) objArr[0], (java.lang.String) objArr[1], (java.lang.Integer) objArr[2]);
                break;
            case -1968474883:
                // Also takes the ImageView to act on, cast from objArr[1], plus a String and two
                // Integers; a view of any other class fails the cast.
                impl.setImageBlur((Context) objArr[0], (ImageView) objArr[1], (java.lang.String) objArr[2], (java.lang.Integer) objArr[3], (java.lang.Integer) objArr[4]);
                break;
            case 813121877:
                // The second argument must be a boxed Long, not an Integer, while the detail call
                // at id -1015061131 expects an Integer in that slot.
                impl.jumpToCanEatDetailActivity((Context) objArr[0], (java.lang.Long) objArr[1], (java.lang.String) objArr[2], (java.lang.Boolean) objArr[3]);
                break;
            case -1155819428:
                impl.jumpToCanEatOrDoSearchActivity((Context) objArr[0], (java.lang.Integer) objArr[1], (java.lang.String) objArr[2], (java.lang.Integer) objArr[3]);
                break;
            case -1015061131:
                impl.jumpToCanDoDetailActivity((Context) objArr[0], (java.lang.Integer) objArr[1], (java.lang.String) objArr[2]);
                break;
            default:
                // Unknown ids only log, and the call returns normally.
                Log.e("summer", "not found implements method com.oblatia.pregnancy.ybbtools.proxy.GlobalSearch2ToolsImp$" + method + "\"   !!!!!!!!!!!!!!");
        }

    }

}
