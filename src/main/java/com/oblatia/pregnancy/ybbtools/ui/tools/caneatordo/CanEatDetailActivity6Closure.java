/*
 * Carries an item click into `CanEatDetailActivity$6.onItemClickBody` when the around advice runs
 * it. The state holds the listener, the list, the view, the boxed position, the boxed id and the
 * join point, in that order.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CanEatDetailActivity6Closure extends AroundClosure {
    public CanEatDetailActivity6Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Position and id are stored boxed in the `Object[]`, so `Conversions` unboxes them back
        // to `int` and `long`.
        CanEatDetailActivity$6.onItemClickBody((CanEatDetailActivity$6) state[0], (AdapterView) state[1],
                (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]),
                (JoinPoint) state[5]);
        return null;
    }
}
