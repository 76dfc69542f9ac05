/*
 * AspectJ around-closure whose run casts its state array into a CommentView$SendClickListener, the
 * clicked View and the JoinPoint, calls sendComment with them, and returns null.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommentViewAltAction extends AroundClosure {

    public CommentViewAltAction(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CommentView$SendClickListener.sendComment((CommentView$SendClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        Object retVal = null;
        return retVal;
    }
}
