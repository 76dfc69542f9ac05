/*
 * Routes a woven click back into the activity. run passes the captured state to
 * ContactWayActivity7.handleClick in order: target activity, clicked view and join point, and
 * returns null.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactWayActivity7ClickInvoker extends AroundClosure {
    public ContactWayActivity7ClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ContactWayActivity7.handleClick((ContactWayActivity7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
