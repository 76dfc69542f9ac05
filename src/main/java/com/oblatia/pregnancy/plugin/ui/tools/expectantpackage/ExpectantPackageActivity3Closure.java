/*
 * AspectJ around closure whose run ignores its argument array and calls
 * ExpectantPackageActivity$3.onClickBody with the listener, View and JoinPoint stored in state
 * slots 0, 1 and 2.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpectantPackageActivity3Closure extends AroundClosure {
    public ExpectantPackageActivity3Closure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] array) {
        ExpectantPackageActivity$3.onClickBody((ExpectantPackageActivity$3)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
