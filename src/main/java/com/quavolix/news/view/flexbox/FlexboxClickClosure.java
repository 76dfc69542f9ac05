/*
 * AroundClosure that, when run, reads back the state array given at construction as listener,
 * clicked view and join point, in that order, and hands them to the item-click dispatcher; it
 * always returns null.
 */
package com.quavolix.news.view.flexbox;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlexboxClickClosure extends AroundClosure {
    public FlexboxClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The state argument of run is not used; only the array stored by the constructor is read.
        Object[] state2 = this.state;
        QuavoLixFlexboxLayout.ItemClickListener.dispatchItemClick((QuavoLixFlexboxLayout.ItemClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
