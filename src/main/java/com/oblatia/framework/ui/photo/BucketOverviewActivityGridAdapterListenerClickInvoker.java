/*
 * Replays an intercepted click on the grid adapter's ItemClickListener by passing the saved
 * listener, View and join point to its static body method.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of BucketOverviewActivity.GridAdapter.ItemClickListener. */
public class BucketOverviewActivityGridAdapterListenerClickInvoker extends AroundClosure {

    public BucketOverviewActivityGridAdapterListenerClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The state order is fixed: listener at 0, View at 1, join point at 2; a mismatched type
        // throws ClassCastException, and params is never read.
        BucketOverviewActivity.GridAdapter.ItemClickListener thisObject = ((BucketOverviewActivity.GridAdapter.ItemClickListener)this.state[0]);
        BucketOverviewActivity.GridAdapter.ItemClickListener.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
