/*
 * AspectJ around-closure for an item click on a relative keyword. run reads the
 * RelativeKeywordItemClickListener, the BaseQuickAdapter, the view, the position and the join
 * point from state, in that order. It passes them to
 * RelativeKeywordItemClickListener.handleItemClick and returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchRelativeKeywordClickJoinPoint extends AroundClosure {
    public SearchRelativeKeywordClickJoinPoint(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        RelativeKeywordItemClickListener ajc$this = (RelativeKeywordItemClickListener) state[0];
        BaseQuickAdapter adapter = (BaseQuickAdapter) state[1];
        View view = (View) state[2];
        // The position is stored boxed because state is an Object array, and Conversions.intValue
        // unboxes it here.
        int position = Conversions.intValue(state[3]);
        JoinPoint joinPoint = (JoinPoint) state[4];
        RelativeKeywordItemClickListener.handleItemClick(ajc$this,adapter,view,position,joinPoint);
        return null;
    }
}
