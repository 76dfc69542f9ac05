/*
 * Replays an intercepted click on BucketOverviewActivity$6 by calling its static body method with
 * the arguments saved in state.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of BucketOverviewActivity$6. */
public class BucketOverviewActivity6ClickInvoker extends AroundClosure {

    public BucketOverviewActivity6ClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The listener sits at 0, the View at 1 and the join point at 2; params is never read and
        // null is returned.
        BucketOverviewActivity$6 thisObject = ((BucketOverviewActivity$6)this.state[0]);
        BucketOverviewActivity$6.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
