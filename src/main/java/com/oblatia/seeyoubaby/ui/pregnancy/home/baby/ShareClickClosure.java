/*
 * Carries a woven click's state into the click aspect; when the advice proceeds, run hands the
 * listener, view and join point to HomeBaby3DActivity$2.onClickAdvice.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareClickClosure extends AroundClosure {

    public ShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        // The state order is listener, view, join point; any other order fails the casts. null
        // stands for the void click.
        HomeBaby3DActivity$2.onClickAdvice((HomeBaby3DActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
