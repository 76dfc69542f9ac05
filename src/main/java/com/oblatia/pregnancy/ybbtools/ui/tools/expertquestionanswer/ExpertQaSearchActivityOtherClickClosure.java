package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the woven handler body with the captured state.
public class ExpertQaSearchActivityOtherClickClosure extends AroundClosure{
    
    /**
     * Slots in the state array are: 0 the listener instance, 1 the clicked view, 2 the join point.
     */
    public ExpertQaSearchActivityOtherClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts follow that slot order. The body's result is discarded and null is returned.
        ExpertQASearchActivity$2.onClickAroundBody((ExpertQASearchActivity$2)(state[0]), (View)(state[1]), (JoinPoint)(state[2]));
        return null;
    }

}
