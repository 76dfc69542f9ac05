/*
 * Routes calls by integer code to one AccountMessage instance, so callers reach the account
 * getters through the shared dispatch interface. invoke answers two codes with values read from
 * the instance, while invokeT and invokeNoResult handle none and only log. setImpl may swap the
 * instance at any time, and every later dispatch uses the current one.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.account.implement.AccountMessage;
import com.oblatia.framework.summer.BaseMethod;

public class IAccountFunction extends BaseMethod{
    /**
     * Created eagerly, so dispatch works even if setImpl is never called.
     */
    private AccountMessage impl = new AccountMessage();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        // Only shortCode selects the case; longName is read only for the log message on a miss.
        switch (shortCode){
            case -1899138973:{return impl.getUserPhotoNetUrl();}
            case 928318447:{return impl.getUserNickName();}
            // An unmatched code logs under the "summer" tag and falls through to return null, so a
            // miss looks the same to callers as a getter that returned null.
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + AccountMessage.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + AccountMessage.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // A null argument, or one of any other type, fails instanceof and is ignored, leaving the
        // current instance in place.
        if(impl instanceof AccountMessage){
            this.impl = (AccountMessage)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return AccountMessage.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            default:{
                Log.e("summer", "not found implements method " + AccountMessage.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
