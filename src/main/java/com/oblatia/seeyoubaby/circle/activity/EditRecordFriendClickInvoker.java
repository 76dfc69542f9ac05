package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Calls the static EditRecordFriendActivity.handleClick. state holds the activity, the View and a
 * JoinPoint.
 */
public class EditRecordFriendClickInvoker extends AroundClosure {
    public EditRecordFriendClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the field is read; args is unused.
        Object[] state = this.state;
        EditRecordFriendActivity.handleClick((EditRecordFriendActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
