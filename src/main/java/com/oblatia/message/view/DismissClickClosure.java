/*
 * Around-closure whose run unpacks the {listener, view, join point} array built in
 * SubMenuItemClickListener.onClick and calls dismissPopupsAndNotify; the args passed to run are
 * ignored.
 */
package com.oblatia.message.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The casts below depend on that exact order of elements in the array.
        Object[] state = this.state;
        SubMenuItemClickListener.dismissPopupsAndNotify((SubMenuItemClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
