/*
 * Lets AspectJ around advice resume the click body of YuntongActivity$4. The listener, view and
 * join point stored at construction are handed to handleClick.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YuntongClickClosure4 extends AroundClosure
{
    public YuntongClickClosure4(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = (Object[])this.state;
        YuntongActivity$4.handleClick((YuntongActivity$4)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
        return null;
    }
}
