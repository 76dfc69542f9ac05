/*
 * Replays RelationManagerBClickHandler.onClickAroundBody with the handler, View and c from state
 * slots 0 to 2. run's args are never read, and run returns null once the call completes.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.RelationManagerActivity.RelationManagerBClickHandler;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class RelationManagerBClickInvoker extends a_2 {
    public RelationManagerBClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RelationManagerBClickHandler.onClickAroundBody((RelationManagerBClickHandler)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
