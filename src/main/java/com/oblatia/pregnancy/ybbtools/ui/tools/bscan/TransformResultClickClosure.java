/*
 * Lets AspectJ around advice resume the item-click body of TransformResultActivity$1. It unpacks
 * the six-slot state array and passes each slot to handleItemClick.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TransformResultClickClosure extends AroundClosure
{
    public TransformResultClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = (Object[])this.state;
        // Slots 3 and 4 hold the boxed position and id, unboxed to int and long as AdapterView
        // item clicks carry them.
        TransformResultActivity$1.handleItemClick((TransformResultActivity$1)arrayOfObject[0], (AdapterView)arrayOfObject[1], (View)arrayOfObject[2], Conversions.intValue(arrayOfObject[3]), Conversions.longValue(arrayOfObject[4]), (JoinPoint)arrayOfObject[5]);
        return null;
    }
}
