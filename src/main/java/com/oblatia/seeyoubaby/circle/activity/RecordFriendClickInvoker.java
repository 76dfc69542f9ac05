package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

/**
 * Replays RecordFriendActivity's click body. state holds the activity, the View and a c.
 */
public class RecordFriendClickInvoker extends a_2 {
    public RecordFriendClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the field is read; args is unused.
        Object[] state = this.state;
        RecordFriendActivity.onClickAroundBody((RecordFriendActivity)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
