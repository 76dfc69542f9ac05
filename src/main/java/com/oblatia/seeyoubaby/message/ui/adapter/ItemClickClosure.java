/*
 * Unpacks its captured state as a TextImageSwitchClick, a View and a JoinPoint, in that order, and
 * passes them to TextImageSwitchClick.handleClick. The argument to run is ignored, and null is
 * returned.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] paramArrayOfObject)
    {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject)
    {
        Object[] arrayOfObject1 = this.state;
        TextImageSwitchClick.handleClick((TextImageSwitchClick)arrayOfObject1[0], (View)arrayOfObject1[1], (JoinPoint)arrayOfObject1[2]);
        return null;
    }
}
