/*
 * Replays an intercepted click on ReviewActivity$5 by passing its saved arguments to the static
 * body method.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of ReviewActivity$5. */
public class ReviewActivity5ClickInvoker extends AroundClosure {

    public ReviewActivity5ClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The listener sits at 0, the View at 1 and the join point at 2; params goes unused.
        ReviewActivity$5 thisObject = ((ReviewActivity$5)this.state[0]);
        ReviewActivity$5.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
