/*
 * Looks up an IAppMessageFunctionRoute method by integer code and calls it with arguments unpacked
 * from the assist array. Only invoke has cases: one builds a notify intent from six arguments, and
 * the other takes none. invokeNoResult only logs. invokeT logs and returns null, and so does
 * invoke for a code it does not list.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.message.protocol.IAppMessageFunctionRoute;

public class IAppMessageFunction extends BaseMethod{
    private IAppMessageFunctionRoute impl = new IAppMessageFunctionRoute();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        switch (shortCode){
            // Arguments are positional: a Context, four Strings, then an Integer at index 5. An
            // assist array of length 5 throws ArrayIndexOutOfBoundsException when index 5 is read,
            // while a null element passes its cast unchanged.
            case -2044634819:{return impl.getNotifyIntent(
                    (Context)assist[0],
                    (String)assist[1],
                    (String)assist[2],
                    (String)assist[3],
                    (String)assist[4],
                    (Integer)assist[5]
            );
            }
            case -1373440809:{return impl.getWelcomeActivityIntent();}
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + IAppMessageFunctionRoute.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + IAppMessageFunctionRoute.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // A non-matching or null argument leaves the existing instance.
        if(impl instanceof IAppMessageFunctionRoute){
            this.impl = (IAppMessageFunctionRoute)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return IAppMessageFunctionRoute.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        // No code is handled here, so every call reaches the log.
        switch(shortCode){
            default:{
                Log.e("summer", "not found implements method " + IAppMessageFunctionRoute.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
