/*
 * AspectJ around closure for a SwipeMenuView click: running it ignores its argument, unpacks the
 * menu view, clicked child and join point from stored state, and calls performItemClick.
 */
package com.quavolix.pullrefresh.swipemenulistview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        SwipeMenuView.performItemClick((SwipeMenuView) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
