/*
 * Closure that, when an around aspect proceeds it, unpacks its captured state and forwards the
 * click to AntenatalCareListActivity$1.handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityClickInvoker extends AroundClosure {
    
    public ActivityClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses the array captured at construction, not the run argument; slots 0, 1 and 2 must
        // hold the listener, the View and the JoinPoint, or the casts fail.
        Object[] state_ = this.state;

        AntenatalCareListActivity$1.handleClick(
            (AntenatalCareListActivity$1)state_[0], (View)state_[1], (JoinPoint)state_[2]
        );

        return null;
    }
}
