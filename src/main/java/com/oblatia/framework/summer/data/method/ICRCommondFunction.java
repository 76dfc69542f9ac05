/*
 * Gives code-based access to an instance of the same-named class in the crsdk protocol package.
 * invoke returns the results of three methods, and invokeNoResult forwards six calls that take one
 * or two arguments. Three of those take a Deque or a List cast as raw types, so the casts do not
 * check element types. invokeT has no cases.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.quavolix.crsdk.model.CRPreData;
import com.oblatia.framework.summer.BaseMethod;

import java.util.Deque;
import java.util.List;

public class ICRCommondFunction extends BaseMethod{
    /**
     * Fully qualified because the simple name would resolve to this wrapper class itself.
     */
    private com.quavolix.crsdk.protocol.ICRCommondFunction impl = new com.quavolix.crsdk.protocol.ICRCommondFunction();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        switch (shortCode){
            // Takes a String at index 0 and returns the result as it is, including null.
            case 1096976575:{return impl.getCRPreByKey(
                    (String)assist[0]
            );
            }
            case -563432310:{return impl.getCacheList();}
            case -684241640:{return impl.getKey(
                    (CRPreData)assist[0]
            );
            }
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + com.quavolix.crsdk.protocol.ICRCommondFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + com.quavolix.crsdk.protocol.ICRCommondFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if(impl instanceof com.quavolix.crsdk.protocol.ICRCommondFunction){
            this.impl = (com.quavolix.crsdk.protocol.ICRCommondFunction)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return com.quavolix.crsdk.protocol.ICRCommondFunction.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            case -1278829479:{impl.allowPreCacheLoad(
                    (Integer)assist[0]
            );break;}
            case -224314144:{impl.putCacheList(
                    (CRPreData)assist[0]
            );break;}
            // The raw Deque cast checks only the collection type; this cast does not check element
            // types.
            case 916528427:{impl.delQua(
                    (Deque)assist[0]
            );break;}
            // Two Integers, at indexes 0 and 1, in that order.
            case -1507249354:{impl.requestOpenVideoCache(
                    (Integer)assist[0],
                    (Integer)assist[1]
            );break;}
            // A raw List cast, as in the Deque cases.
            case -1543305363:{impl.checkCacheAndDelete(
                    (List)assist[0]
            );break;}
            case 1571909205:{impl.addQua(
                    (Deque)assist[0]
            );break;}
            // Codes not listed above only log under "summer".
            default:{
                Log.e("summer", "not found implements method " + com.quavolix.crsdk.protocol.ICRCommondFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
