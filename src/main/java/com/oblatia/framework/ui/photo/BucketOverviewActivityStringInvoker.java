/*
 * Replays an intercepted BucketOverviewActivity call that takes a String by passing the saved
 * arguments to the static body method.
 */
package com.oblatia.framework.ui.photo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure for a woven call on BucketOverviewActivity that takes a String argument. */
public class BucketOverviewActivityStringInvoker extends AroundClosure {

    public BucketOverviewActivityStringInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        BucketOverviewActivity thisObject = ((BucketOverviewActivity)this.state[0]);
        // Slot 0 is the enclosing instance and slot 1 the call target, and both must cast to
        // BucketOverviewActivity; unlike the click closures, this one returns the body's result.
        return BucketOverviewActivity.callWithStringAroundBody(thisObject, (BucketOverviewActivity) this.state[1], (java.lang.String) this.state[2], (JoinPoint)this.state[3]);
    }
}
