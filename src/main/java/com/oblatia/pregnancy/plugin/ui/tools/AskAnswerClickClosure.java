/*
 * Replays a click for AspectJ around advice by unpacking the listener, view and join point stored
 * at indexes 0 to 2 and handing them to AskAnswerActivity$1.performClick; run returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AskAnswerClickClosure extends AroundClosure {
    public AskAnswerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AskAnswerActivity$1.performClick((AskAnswerActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
