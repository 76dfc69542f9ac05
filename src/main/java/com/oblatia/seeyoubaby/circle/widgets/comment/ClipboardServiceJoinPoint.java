/*
 * Wraps the clipboard lookup's arguments as an AspectJ around-closure, so an aspect can run the
 * lookup later. run unpacks the saved state array and calls CommentDialog.getClipboardService.
 */
package com.oblatia.seeyoubaby.circle.widgets.comment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClipboardServiceJoinPoint extends AroundClosure {
	public ClipboardServiceJoinPoint(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		Object[] state0 = this.state;
		return com.oblatia.seeyoubaby.circle.widgets.comment.CommentDialog.getClipboardService((com.oblatia.seeyoubaby.circle.widgets.comment.CommentDialog) state0[0],(Context) state0[1],(String) state0[2],(JoinPoint) state0[3]);
	}
}
