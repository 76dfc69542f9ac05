/*
 * Lets AspectJ around advice resume the row-click body of IndicatorAdapter$3. It unpacks the
 * five-slot state array built in its onItemClick and passes it to handleItemClick.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MiddleItemClickClosure extends AroundClosure
{
    public MiddleItemClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = (Object[])this.state;
        // Slot 3 is a boxed int and is unboxed with Conversions.intValue.
        IndicatorAdapter$3.handleItemClick((IndicatorAdapter$3)arrayOfObject[0], (BaseQuickAdapter)arrayOfObject[1], (View)arrayOfObject[2], Conversions.intValue(arrayOfObject[3]), (JoinPoint)arrayOfObject[4]);
        return null;
    }
}
