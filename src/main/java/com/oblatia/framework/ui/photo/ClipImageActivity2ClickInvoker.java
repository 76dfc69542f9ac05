/*
 * Replays an intercepted click on ClipImageActivity$2 by calling its static body method with the
 * saved arguments.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of ClipImageActivity$2. */
public class ClipImageActivity2ClickInvoker extends AroundClosure {

    public ClipImageActivity2ClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The listener sits at 0, the View at 1 and the join point at 2; params is unused and null
        // is returned.
        ClipImageActivity$2 thisObject = ((ClipImageActivity$2)this.state[0]);
        ClipImageActivity$2.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
