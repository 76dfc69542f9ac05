/*
 * Lets AspectJ around advice run a click body later: run ignores its own argument, unpacks the
 * listener, the clicked View and the JoinPoint from the constructor's state array in that order,
 * passes them to ExpectantPackageActivity$1.onClickBody and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityClickClosure extends AroundClosure {
    public ActivityClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfState = this.state;
        ExpectantPackageActivity$1.onClickBody((ExpectantPackageActivity$1) arrayOfState[0], (View) arrayOfState[1],
                (JoinPoint) arrayOfState[2]);
        return null;
    }
}
