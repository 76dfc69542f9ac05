/*
 * AspectJ around closure for grid-cell clicks: run casts its state back to the GridAdapter$1
 * listener, the clicked view and the join point, calls openRedirectUrl, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GridItemClickClosure extends AroundClosure {

    public GridItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] tempState = state;
        GridAdapter$1.openRedirectUrl((GridAdapter$1) tempState[0],
                (View) tempState[1],
                (JoinPoint) tempState[2]);
        return null;
    }
}
