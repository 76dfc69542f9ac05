/*
 * AspectJ around closure for search-bar clicks: run casts its state back to the
 * EncyclopediaActivity$2 listener, the view and the join point, calls openGlobalSearch, and
 * returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchClickClosure extends AroundClosure {

    public SearchClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] tempState = state;
        EncyclopediaActivity$2.openGlobalSearch((EncyclopediaActivity$2) tempState[0],
                (View) tempState[1],
                (JoinPoint) tempState[2]);
        return null;
    }
}
