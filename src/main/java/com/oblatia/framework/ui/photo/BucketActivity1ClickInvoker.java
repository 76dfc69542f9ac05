/*
 * Replays an intercepted click on BucketActivity$1 by passing its saved arguments to the static
 * body method.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of BucketActivity$1. */
public class BucketActivity1ClickInvoker extends AroundClosure {

    public BucketActivity1ClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The state order is fixed, with the listener at 0, the View at 1 and the join point at 2;
        // params goes unused.
        BucketActivity$1 thisObject = ((BucketActivity$1)this.state[0]);
        BucketActivity$1.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
