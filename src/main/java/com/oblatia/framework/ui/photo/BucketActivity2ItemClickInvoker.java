/*
 * Replays an intercepted item click on BucketActivity$2 by passing the saved arguments to its
 * static body method.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** Around-advice closure that runs the woven item-click body of BucketActivity$2. */
public class BucketActivity2ItemClickInvoker extends AroundClosure {

    public BucketActivity2ItemClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        BucketActivity$2 thisObject = ((BucketActivity$2)this.state[0]);
        // Slots 3 and 4 hold the boxed position and row id, which Conversions unboxes to int and
        // long; slot 5 is the join point, and params is ignored.
        BucketActivity$2.onItemClickAroundBody(thisObject, (AdapterView) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint)this.state[5]);
        return null;
    }
}
