/*
 * Holds a listener, its clicked view and the join point as closure state; run ignores its
 * argument, casts the three stored slots in that order and passes them to
 * GongSuoActivity$6.onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GongSuoActivityClosure6 extends AroundClosure {
    public GongSuoActivityClosure6(Object[] State) {
        super(State);
    }

    @Override
    public Object run(Object[] State) {
        Object[] state = this.state;
        GongSuoActivity$6.onClickBody(((GongSuoActivity$6)state[0]), ((View)state[1]), ((JoinPoint)state[2]));
        return null;
    }
}
