/*
 * Carries one anonymous-publisher click of ExpectantPackageTopicAdapter$3 through
 * AspectJFixAspect: onClick stores the listener, view and join point at state indexes 0, 1 and 2,
 * and run hands exactly those to performClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnonymousClickClosure extends AroundClosure {
    public AnonymousClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfState = this.state;
        ExpectantPackageTopicAdapter$3.performClick((ExpectantPackageTopicAdapter$3) arrayOfState[0], (View) arrayOfState[1], (JoinPoint) arrayOfState[2]);
        return null;
    }
}
