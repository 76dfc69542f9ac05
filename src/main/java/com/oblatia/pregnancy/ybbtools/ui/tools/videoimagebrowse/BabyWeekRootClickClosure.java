/*
 * Around closure that ignores the args given to run. It unpacks the state array built in onClick,
 * in the order fragment, view, join point, calls onClickBody with them and always returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyWeekRootClickClosure extends AroundClosure {
    public BabyWeekRootClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyWeekChangeVideoBrowseFragment.onClickBody((BabyWeekChangeVideoBrowseFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
