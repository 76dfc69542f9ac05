/*
 * Lets AspectJ around advice resume the click body of YuntongActivity$2 by unpacking listener,
 * view and join point from the state array into handleClick.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YuntongClickClosure2 extends AroundClosure
{
    public YuntongClickClosure2(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = (Object[])this.state;
        YuntongActivity$2.handleClick((YuntongActivity$2)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
        return null;
    }
}
