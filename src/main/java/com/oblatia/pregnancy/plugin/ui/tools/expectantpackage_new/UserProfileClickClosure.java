/*
 * Carries a publisher-area tap of ExpectantPackageTopicAdapter$2 through AspectJFixAspect: onClick
 * stores the listener, view and join point at state indexes 0 to 2, and run hands them to
 * performClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserProfileClickClosure extends AroundClosure {
    public UserProfileClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }
    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfState = this.state;
        ExpectantPackageTopicAdapter$2.performClick((ExpectantPackageTopicAdapter$2) arrayOfState[0], (View) arrayOfState[1], (JoinPoint) arrayOfState[2]);
        return null;
    }
}
