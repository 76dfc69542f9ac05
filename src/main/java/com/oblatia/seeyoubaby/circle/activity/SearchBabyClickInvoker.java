package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

/**
 * Replays SearchBabyActivity's click body. state holds the activity, the View and a c.
 */
public class SearchBabyClickInvoker extends a_2 {
    public SearchBabyClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the field is read; args is unused.
        Object[] state = this.state;
        SearchBabyActivity.onClickAroundBody((SearchBabyActivity)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
