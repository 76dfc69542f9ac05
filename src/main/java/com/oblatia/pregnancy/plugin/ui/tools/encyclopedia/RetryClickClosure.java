/*
 * AspectJ around closure for loading-view clicks: run casts its state back to the
 * EncyclopediaActivity$7 listener, the view and the join point, calls reloadData, and returns
 * null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {

    public RetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] tempState = state;
        EncyclopediaActivity$7.reloadData((EncyclopediaActivity$7) tempState[0],
                (View) tempState[1],
                (JoinPoint) tempState[2]);
        return null;
    }
}
