package com.oblatia.framework.ui.photo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure for a woven call on BucketActivity that takes a String argument. */
public class BucketActivityStringInvoker extends AroundClosure {

    public BucketActivityStringInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // state holds the receiver and the target activity, both BucketActivity, then the String
        // argument and JoinPoint. The body's return value is passed back unchanged.
        BucketActivity thisObject = ((BucketActivity)this.state[0]);
        return BucketActivity.callWithStringAroundBody(thisObject, (BucketActivity) this.state[1], (java.lang.String) this.state[2], (JoinPoint)this.state[3]);
    }
}
