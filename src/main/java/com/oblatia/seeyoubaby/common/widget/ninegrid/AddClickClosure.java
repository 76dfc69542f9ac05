package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * State must be packed as listener, view, join point, the order AddClickListener uses; run
 * returns null.
 */
public class AddClickClosure extends AroundClosure {
    public AddClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddClickListener.handleAddClick((AddClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
