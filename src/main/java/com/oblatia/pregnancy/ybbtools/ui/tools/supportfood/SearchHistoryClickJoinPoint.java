/*
 * AspectJ around-closure for a search-history row: run reads the listener, view and join point
 * from state in the order SearchHistoryClickListener.onClick stored them, calls handleClick and
 * returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchHistoryClickJoinPoint extends AroundClosure {
    public SearchHistoryClickJoinPoint(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        // These indexes must match the array built in SearchHistoryClickListener.onClick.
        SearchHistoryClickListener ajc$this = (SearchHistoryClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        SearchHistoryClickListener.handleClick(ajc$this, v, joinPoint);
        return null;
    }
}
