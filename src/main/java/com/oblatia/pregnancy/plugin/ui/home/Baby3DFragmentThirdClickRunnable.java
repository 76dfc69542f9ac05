/*
 * Around-closure whose run calls ThirdClickListener.onClickBody with the listener, the clicked
 * view and the join point.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Baby3DFragmentThirdClickRunnable extends AroundClosure {
    public Baby3DFragmentThirdClickRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The array given to the constructor is read back as state, in the order listener, view,
        // join point.
        HomeBaby3DFragment.ThirdClickListener.onClickBody((HomeBaby3DFragment.ThirdClickListener)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
