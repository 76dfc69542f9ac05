/*
 * Click listener for one search-history row that routes each click through AspectJFixAspect before
 * the adapter's item listener runs. A static join-point description is built once per class; every
 * click builds a join point and a SearchHistoryItemClickClosure, and when the aspect's
 * aroundOnClick proceeds, onClick_aroundBody2 forwards the view and the captured position.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchHistoryAdapter$1
    implements View.OnClickListener
{

    private static JoinPoint.StaticPart clickJoinPoint = null;
    final SearchHistoryAdapter adapter;
    /**
     * Row index fixed when onBindViewHolder created this listener.
     */
    final int position;

    static 
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory;
        clickJoinPoint = (factory = new Factory("SearchHistoryAdapter.java", SearchHistoryAdapter$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 48);
    }

    SearchHistoryAdapter$1(SearchHistoryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    static final void onClick_aroundBody2(SearchHistoryAdapter$1 listener, View view, JoinPoint joinpoint)
    {
        // With no listener registered the click is dropped.
        if (listener.adapter.itemClickListener != null)
        {
            listener.adapter.itemClickListener.onItemClick(view, listener.position);
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, joinpoint};
            // 点击经由切面转发，最终执行 onClick_aroundBody2
            aspect.aroundOnClick(new SearchHistoryItemClickClosure(args).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it: the cast to T is erased,
     * so nothing is checked and the caller's throw is never reached.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
