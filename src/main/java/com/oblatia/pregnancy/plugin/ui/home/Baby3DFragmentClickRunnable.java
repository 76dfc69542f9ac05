/*
 * Around-closure whose run, when the advice proceeds, calls HomeBaby3DFragment.onClickBody with
 * the fragment, the clicked view and the join point.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Baby3DFragmentClickRunnable extends AroundClosure {
    public Baby3DFragmentClickRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state is the array given to the constructor, and run's own args are ignored.
        HomeBaby3DFragment.onClickBody((HomeBaby3DFragment)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
