/*
 * Around-closure whose run calls SecondClickListener.onClickBody with the listener, the clicked
 * view and the join point.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Baby3DFragmentSecondClickRunnable extends AroundClosure{
    public Baby3DFragmentSecondClickRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The array given to the constructor is read back as state, in the order listener, view,
        // join point.
        HomeBaby3DFragment.SecondClickListener.onClickBody((HomeBaby3DFragment.SecondClickListener)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
