/*
 * Replays an intercepted click on ClipImageActivity$4 by calling its static body method with the
 * saved arguments.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of ClipImageActivity$4. */
public class ClipImageActivity4ClickInvoker extends AroundClosure {

    public ClipImageActivity4ClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The listener sits at 0, the View at 1 and the join point at 2; params is unused and null
        // is returned.
        ClipImageActivity$4 thisObject = ((ClipImageActivity$4)this.state[0]);
        ClipImageActivity$4.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
