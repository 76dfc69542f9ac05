/*
 * Closure handed to the click aspect for the antenatal-care title listener; when the advice
 * proceeds, run unpacks the packed state and performs the real click work.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AntenatalCareClickJoinPoint extends AroundClosure {
    public AntenatalCareClickJoinPoint(Object[] linkClosureAndJoinPoint) {
        super(linkClosureAndJoinPoint);
    }

    @Override
    public Object run(Object[] tmpArgs) {
        Object[] state = this.state;
        AntenatalCareClickListener.onClickInner((AntenatalCareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
