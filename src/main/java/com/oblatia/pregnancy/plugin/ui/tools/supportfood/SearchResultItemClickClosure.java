/*
 * Carries a search-result item click through AspectJ around-advice. state holds the listener,
 * adapter, view, boxed position and join point, and run hands them to
 * SearchResultFragment$3.onItemClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchResultItemClickClosure extends AroundClosure
{

    private Object onItemClick(Object aobj[])
    {
        Object obj = this.state[0];
        BaseQuickAdapter basequickadapter = (BaseQuickAdapter)this.state[1];
        View view = (View)this.state[2];
        JoinPoint joinpoint = (JoinPoint)this.state[4];
        // The position at index 3 is unboxed with Conversions.intValue; the join point follows at
        // index 4.
        SearchResultFragment$3.onItemClickBody(((SearchResultFragment$3)obj), basequickadapter, view, Conversions.intValue(this.state[3]), joinpoint);
        return null;
    }

    @Override
    public Object run(Object aobj[])
    {
        return onItemClick(this.state);
    }

    public SearchResultItemClickClosure(Object aobj[])
    {
        super(aobj);
    }
}
