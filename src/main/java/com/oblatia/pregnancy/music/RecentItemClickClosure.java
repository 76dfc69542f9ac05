/*
 * AspectJ around-closure that replays a captured item click on the recent list by passing its
 * saved arguments to RecentActivity.RecentItemClickHandler.onItemClick.
 */
package com.oblatia.pregnancy.music;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RecentItemClickClosure extends AroundClosure {
    public RecentItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state1) {
        // The state order is fixed: handler, AdapterView, clicked View, boxed position, boxed id,
        // JoinPoint; Conversions unboxes the two numbers.
        Object[] state = this.state;
        RecentActivity.RecentItemClickHandler.onItemClick((RecentActivity.RecentItemClickHandler)state[0],
                (AdapterView)state[1],
                (View)state[2],
                Conversions.intValue(state[3]), Conversions.longValue(state[4]),
                (JoinPoint) state[5]);
        return null;
    }
}
