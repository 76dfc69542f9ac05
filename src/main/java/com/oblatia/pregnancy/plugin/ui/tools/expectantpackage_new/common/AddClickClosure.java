package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven click of the hospital bag tab's add button (ExpectantPackageFragment$2): runs its onClickBody when the
 * click aspect proceeds.
 */
public class AddClickClosure extends AroundClosure {
    public AddClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpectantPackageFragment$2.onClickBody((ExpectantPackageFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
