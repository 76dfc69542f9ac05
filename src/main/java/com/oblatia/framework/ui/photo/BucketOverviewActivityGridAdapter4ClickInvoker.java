/*
 * Replays an intercepted click on BucketOverviewActivity$GridAdapter$4 by calling its static body
 * method with the arguments saved in state.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of BucketOverviewActivity$GridAdapter$4. */
public class BucketOverviewActivityGridAdapter4ClickInvoker extends AroundClosure {

    public BucketOverviewActivityGridAdapter4ClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The listener sits at 0, the clicked View at 1 and the join point at 2; params is never
        // read, and null is returned because the body yields nothing.
        BucketOverviewActivity$GridAdapter$4 thisObject = ((BucketOverviewActivity$GridAdapter$4)this.state[0]);
        BucketOverviewActivity$GridAdapter$4.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
