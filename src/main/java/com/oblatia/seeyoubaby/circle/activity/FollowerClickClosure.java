/*
 * Around closure for a follower item click: run casts state 0 to 2 to holder, View and JoinPoint,
 * calls FollowerViewHolder2.handleClick, and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FollowerClickClosure extends AroundClosure {

    public FollowerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FollowerViewHolder2.handleClick(
                (FollowerViewHolder2) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
