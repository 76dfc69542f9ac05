package com.oblatia.pregnancy.ybbhome.ui.home.immersive;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click aspect's closure for a tab of ImmersiveCircleRVAdapter: proceeding runs the tab
 * listener's click body.
 */
class OnClickClosure extends AroundClosure {
    OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImmersiveCircleRVAdapter$1.onClickBody((ImmersiveCircleRVAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
