/*
 * Lets click advice continue into KnowledgeTipsByWeekFragment$4.onClickAroundBody using the
 * arguments captured when this closure was built.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original click handler body.
public class KnowledgeTipsByWeekFragment4ClickWrapper extends AroundClosure {

    public KnowledgeTipsByWeekFragment4ClickWrapper(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramArray) {
        // Uses the captured state and ignores paramArray. Slot 0 is the listener, 1 the clicked
        // view and 2 the join point.
        Object[] state = this.state;
        KnowledgeTipsByWeekFragment$4.onClickAroundBody((KnowledgeTipsByWeekFragment$4) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
