/*
 * Around-closure whose run calls HomeBaby3DActivity.ViewClickListener.onClickBody with the
 * listener, the view and the join point held in its state.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeBaby3DActivityClickAspectRunnable extends AroundClosure {
    public HomeBaby3DActivityClickAspectRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        // The local copy reads the inherited state array, which holds the values given to the
        // constructor; the args passed to run are ignored.
        Object[] state = this.state;
        HomeBaby3DActivity.ViewClickListener.onClickBody((HomeBaby3DActivity.ViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
