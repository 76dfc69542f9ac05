/*
 * Holds an item tap as closure state in slot order listener, adapterView, view, position, id, join
 * point. Position and id are boxed, and run unboxes them through Conversions before replaying the
 * tap into FuliActivity$5.onItemClickBody.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure{
    public ItemClickClosure(Object[] args)
    {
        super(args);
    }
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        FuliActivity$5.onItemClickBody((FuliActivity$5)state[0],
                (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
        return null;
    }

}
