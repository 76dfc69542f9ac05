/*
 * AspectJ around-closure that replays an intercepted click. Its run method ignores params and
 * passes the stored WxCirclesClickListener, the clicked View and the JoinPoint from state to
 * postShareEvent, then returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WxCirclesClickAdvice extends AroundClosure {
    public WxCirclesClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        BabyPhysiologicalAdapter.ShareViewHolder.WxCirclesClickListener.postShareEvent((BabyPhysiologicalAdapter.ShareViewHolder.WxCirclesClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
