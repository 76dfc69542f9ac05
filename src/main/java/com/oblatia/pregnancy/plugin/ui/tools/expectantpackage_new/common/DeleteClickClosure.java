package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven click of the hospital bag tab's delete of the chosen goods (ExpectantPackageFragment$5): runs its onClickBody when the
 * click aspect proceeds.
 */
public class DeleteClickClosure extends AroundClosure {
    public DeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpectantPackageFragment$5.onClickBody((ExpectantPackageFragment$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
