/*
 * Wraps a date-click listener, its clicked view and its join point as AspectJ closure state;
 * running the closure casts those three slots in order and calls
 * GongSuoDateClickListener.onClickBody with them.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdapterClickClosure extends AroundClosure {
    public AdapterClickClosure(Object[] State) {
        super(State);
    }

    @Override
    public Object run(Object[] State) {
        Object[] state = this.state;
        GongSuoDateClickListener.onClickBody(((GongSuoDateClickListener)state[0]), ((View)state[1]), ((JoinPoint)state[2]));
        return null;
    }
}
