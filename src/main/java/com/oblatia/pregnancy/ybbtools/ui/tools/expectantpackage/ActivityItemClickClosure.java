/*
 * Lets an around advice resume a click later: the constructor keeps the click target, view and
 * join point. run unpacks them in that order into ExpectantPackageActivity$3.onClickAction and
 * returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityItemClickClosure extends AroundClosure {

    public ActivityItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = getState();
        ExpectantPackageActivity$3.onClickAction((ExpectantPackageActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
