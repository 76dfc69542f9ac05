/*
 * Keeps the activity, the clicked view and the join point in its state array, in the order onClick
 * builds them. run ignores its argument, passes the three stored values to
 * GuideLoginActivity.dispatchClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuideLoginClickClosure extends AroundClosure {

    public GuideLoginClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        GuideLoginActivity.dispatchClick((GuideLoginActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
