/*
 * Holds the state of one intercepted click for an around advice; run casts the three stored values
 * in order and forwards them to ExpectantPackageAddActivity$2.onClickBody, returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddActivitySecondClickClosure extends AroundClosure {

    public AddActivitySecondClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = getState();
        ExpectantPackageAddActivity$2.onClickBody((ExpectantPackageAddActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
