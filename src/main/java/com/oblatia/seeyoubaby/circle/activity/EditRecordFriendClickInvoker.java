package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

/**
 * Calls the static EditRecordFriendActivity.handleClick. state holds the activity, the View and a
 * c.
 */
public class EditRecordFriendClickInvoker extends a_2 {
    public EditRecordFriendClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the field is read; args is unused.
        Object[] state = this.state;
        EditRecordFriendActivity.handleClick((EditRecordFriendActivity)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
