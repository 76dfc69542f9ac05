/*
 * Replays an intercepted click on PreviewImageActivity.PreviewClickListener by calling its static
 * body method with the arguments saved in state.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven click body of PreviewImageActivity.PreviewClickListener. */
public class PreviewImageActivityPreviewClickInvoker extends AroundClosure {

    public PreviewImageActivityPreviewClickInvoker(java.lang.Object[] state) {
        super(state);
    }

    @Override
	public java.lang.Object run(java.lang.Object[] params) {
        // The listener sits at 0, the clicked View at 1 and the join point at 2; params is never
        // read, and null is returned.
        PreviewImageActivity.PreviewClickListener thisObject = ((PreviewImageActivity.PreviewClickListener)this.state[0]);
        PreviewImageActivity.PreviewClickListener.onClickAroundBody(thisObject, (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
