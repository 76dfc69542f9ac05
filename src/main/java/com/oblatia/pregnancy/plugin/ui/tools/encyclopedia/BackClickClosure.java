/*
 * Wraps the back button's click as an AspectJ around closure: run casts its state array back to
 * the listener, the clicked view and the join point, calls EncyclopediaActivity$1.finishActivity,
 * and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] tempState = state;
        EncyclopediaActivity$1.finishActivity((EncyclopediaActivity$1) tempState[0],
                (View) tempState[1],
                (JoinPoint) tempState[2]);
        return null;
    }
}
