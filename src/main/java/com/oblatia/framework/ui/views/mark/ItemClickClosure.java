/*
 * Carries the arguments of a grid item click through an AspectJ around advice. When the advice
 * proceeds, run unpacks the state array and calls MarkLayout.handleItemClick.
 */
package com.oblatia.framework.ui.views.mark;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] aobj) {
        Object [] state = this.state;
        // The slot order must match the array built in MarkLayout.onItemClick: layout, adapter
        // view, item view, boxed position, boxed id, join point.
        MarkLayout.handleItemClick((MarkLayout) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]),Conversions.longValue(state[4]),(JoinPoint)state[5]);
        return null;
    }
}
