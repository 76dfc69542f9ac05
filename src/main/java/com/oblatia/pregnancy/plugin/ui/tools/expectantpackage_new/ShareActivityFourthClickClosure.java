/*
 * Defers ExpectantPackageShareActivity$4.onClickBody until AspectJ advice proceeds; the
 * constructor's array must hold the listener, the View and the JoinPoint in that order, or run
 * fails with ClassCastException.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareActivityFourthClickClosure extends AroundClosure {
    public ShareActivityFourthClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfState = this.state;
        ExpectantPackageShareActivity$4.onClickBody((ExpectantPackageShareActivity$4) arrayOfState[0], (View) arrayOfState[1],
                (JoinPoint) arrayOfState[2]);
        return null;
    }
}
