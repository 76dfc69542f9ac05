/*
 * Maps integer codes onto a BabyMessageFunctionRoute instance. invoke has one case,
 * createFragment, whose result it returns. Most codes go through invokeNoResult, which triggers
 * the route's actions and discards any return value. Arguments travel by position in the assist
 * array and are cast to the types each target method takes. invokeT has no cases and always logs
 * and returns null.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.message.protocol.BabyMessageFunctionRoute;

public class IBabyMessageFunction extends BaseMethod{
    /**
     * Every dispatch goes to this field, so a replacement set through setImpl takes effect for all
     * following calls.
     */
    private BabyMessageFunctionRoute impl = new BabyMessageFunctionRoute();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        switch (shortCode){
            case -727700628:{return impl.createFragment();}
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + BabyMessageFunctionRoute.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + BabyMessageFunctionRoute.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if(impl instanceof BabyMessageFunctionRoute){
            this.impl = (BabyMessageFunctionRoute)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return BabyMessageFunctionRoute.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        // Each case ends in break, so at most one method runs per call; without it the next case
        // would also run.
        switch(shortCode){
            case 1334152457:{impl.appInForeground();break;}
            case 95955483:{impl.initNotification();break;}
            case 772259050:{impl.socketManagerInit();break;}
            // Expects a String at index 0 and an Integer at index 1; any elements beyond those are
            // ignored.
            case -1499233406:{impl.createNewsMsg(
                    (String)assist[0],
                    (Integer)assist[1]
            );break;}
            case -356578259:{impl.changeDontDisturb(
                    (Integer)assist[0],
                    (Boolean)assist[1]
            );break;}
            case 918776623:{impl.requestNoDisturb();break;}
            // Takes three arguments in this order: Boolean, Boolean, Integer. Passing the Integer
            // first throws ClassCastException at the first cast.
            case 824153542:{impl.changeDontNetRresult(
                    (Boolean)assist[0],
                    (Boolean)assist[1],
                    (Integer)assist[2]
            );break;}
            case 1783796974:{impl.createNotifyCloseMsg();break;}
            case -1453489646:{impl.loadUnreadMessage();break;}
            case 1621837304:{impl.refreshTodayKnowledge();break;}
            case -252795347:{impl.requestThemeMessage();break;}
            case -1401036893:{impl.deleteBabyMessage(
                    (String)assist[0]
            );break;}
            case -1982498572:{impl.appInBackground();break;}
            // Unknown codes only log, and no exception reaches the caller.
            default:{
                Log.e("summer", "not found implements method " + BabyMessageFunctionRoute.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
