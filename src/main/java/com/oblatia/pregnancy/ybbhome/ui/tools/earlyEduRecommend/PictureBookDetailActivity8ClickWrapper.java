/*
 * Closure that resumes a click for an around advice. run casts the stored state and passes it to
 * AutoModeClickListener.handleClick, then returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureBookDetailActivity8ClickWrapper extends AroundClosure {
    public PictureBookDetailActivity8ClickWrapper(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the listener, the clicked view and the join point
        Object[] state = this.state;
        // The run args are ignored. The state must keep the listener, view and join-point order,
        // or these casts fail.
        AutoModeClickListener.handleClick((AutoModeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
