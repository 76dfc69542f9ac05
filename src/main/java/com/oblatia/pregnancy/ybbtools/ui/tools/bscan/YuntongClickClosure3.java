/*
 * Lets AspectJ around advice resume the click body of YuntongActivity$3. The three-slot state
 * array is cast back and passed to handleClick.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YuntongClickClosure3 extends AroundClosure
{
    public YuntongClickClosure3(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = (Object[])this.state;
        YuntongActivity$3.handleClick((YuntongActivity$3)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
        return null;
    }
}
