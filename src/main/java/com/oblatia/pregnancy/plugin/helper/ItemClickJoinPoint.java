/*
 * Closure the item-click advice runs to perform the grid-tap body: it unpacks the six state slots
 * built in CloseFeedBackItemClickListener.onItemClick, unboxes position and id with Conversions,
 * calls onItemClick_aroundBody0, and returns null, ignoring run's own arguments.
 */
package com.oblatia.pregnancy.plugin.helper;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickJoinPoint extends AroundClosure {

    public ItemClickJoinPoint(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] _state = this.state;
        CloseFeedBackItemClickListener.onItemClick_aroundBody0((CloseFeedBackItemClickListener) _state[0],
                (AdapterView) _state[1],
                (View) _state[2],
                Conversions.intValue(_state[3]),
                Conversions.longValue(_state[4]),
                (JoinPoint) _state[5]);
        return null;
    }
}
