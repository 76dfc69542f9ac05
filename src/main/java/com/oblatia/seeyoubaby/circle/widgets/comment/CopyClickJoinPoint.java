/*
 * Holds the dialog, the clicked view and the join point as AspectJ around-closure state. run
 * unpacks them in that order, calls CommentDialog.onCopyClick and returns null because the handler
 * is void.
 */
package com.oblatia.seeyoubaby.circle.widgets.comment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyClickJoinPoint extends AroundClosure {
	public CopyClickJoinPoint(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) throws Throwable {
		Object[] state0 = this.state;
		 com.oblatia.seeyoubaby.circle.widgets.comment.CommentDialog.onCopyClick((com.oblatia.seeyoubaby.circle.widgets.comment.CommentDialog) state0[0],(View) state0[1],(JoinPoint) state0[2]);
		 return null;
	}
}
