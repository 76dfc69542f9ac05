/*
 * Lets AspectJ around advice resume the click body of YuntongActivity$1. Listener, view and join
 * point are cast back from the state array and passed to handleClick.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YuntongClickClosure1 extends AroundClosure
{
    public YuntongClickClosure1(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = (Object[])this.state;
        YuntongActivity$1.handleClick((YuntongActivity$1)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
        return null;
    }
}
