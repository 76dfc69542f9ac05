/*
 * Around-closure that unpacks the listener, view and join point saved by
 * ExpectantPackageBuyAdapter$2.onClick and calls its openRedirect. The run arguments are ignored,
 * and the result is null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpectantPackageBuyClickClosure extends AroundClosure {
    public ExpectantPackageBuyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpectantPackageBuyAdapter$2.openRedirect((ExpectantPackageBuyAdapter$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
