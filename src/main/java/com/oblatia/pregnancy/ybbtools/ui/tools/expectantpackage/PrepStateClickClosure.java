package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure that ExpectantPackageFragmentAdapter$1's click names: runs its body when the click aspect proceeds.
 */
public class PrepStateClickClosure extends AroundClosure {
    public PrepStateClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpectantPackageFragmentAdapter$1.toggleState((ExpectantPackageFragmentAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
