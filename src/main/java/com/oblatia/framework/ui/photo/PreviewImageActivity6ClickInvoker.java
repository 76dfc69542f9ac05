/*
 * Replays an intercepted click on PreviewImageActivity$6 by calling its static body method with
 * the arguments saved in state.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of PreviewImageActivity$6. */
public class PreviewImageActivity6ClickInvoker extends AroundClosure {

    public PreviewImageActivity6ClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The listener sits at 0, the View at 1 and the join point at 2; params is unused and null
        // is returned.
        PreviewImageActivity$6 thisObject = ((PreviewImageActivity$6)this.state[0]);
        PreviewImageActivity$6.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
