/*
 * Acts as the closure the aspect runs for a suggestion click: run ignores its argument, unpacks
 * the listener, view and join point stored at construction, calls onClick_aroundBody0 and returns
 * null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuggestionClickRunnable extends AroundClosure {
    public SuggestionClickRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        SuggestionClickListener.onClick_aroundBody0((SuggestionClickListener) state[0]
                , (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
