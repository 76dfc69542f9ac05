/*
 * Around closure for a service lookup: run unpacks the manager, Context, service name and join
 * point from the state array, in that order, and returns what getSystemService gives.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] tempObjects) {
        super(tempObjects);
    }

    @Override
    public Object run(Object[] tempObjects) {
        Object[] stateObjects = (Object[]) this.state;
        return OvulateLightManager.getSystemService((OvulateLightManager) stateObjects[0], (Context) stateObjects[1], (String) stateObjects[2], (JoinPoint) stateObjects[3]);
    }
}
