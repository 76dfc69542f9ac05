/*
 * Closure that ExpectantPackageAdapter$1.onClick passes to AspectJFixAspect.aroundOnClick. When
 * run, it casts the stored listener, View and JoinPoint back and calls onClick_aroundBody0, which
 * toggles the prepared flag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpectantPackageFragmentAdapter1Closure extends AroundClosure {
    public ExpectantPackageFragmentAdapter1Closure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] array) {
        ExpectantPackageAdapter$1.onClick_aroundBody0((ExpectantPackageAdapter$1)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
