/*
 * Lets AspectJ around advice resume the click body of YuntongActivity$5. run ignores its argument
 * and unpacks the state array into handleClick.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YuntongClickClosure5 extends AroundClosure
{
    public YuntongClickClosure5(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = (Object[])this.state;
        YuntongActivity$5.handleClick((YuntongActivity$5)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
        return null;
    }
}
