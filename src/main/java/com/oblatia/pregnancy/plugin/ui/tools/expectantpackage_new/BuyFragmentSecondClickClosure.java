/*
 * Runs ExpectantPackageBuyFragment$4.onClickBody when the around advice proceeds, taking the
 * listener, View and JoinPoint from state slots 0, 1 and 2; run's own argument is ignored, and the
 * result is always null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyFragmentSecondClickClosure extends AroundClosure {
    public BuyFragmentSecondClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfState = this.state;
        ExpectantPackageBuyFragment$4.onClickBody((ExpectantPackageBuyFragment$4) arrayOfState[0], (View) arrayOfState[1],
                (JoinPoint) arrayOfState[2]);
        return null;
    }
}
