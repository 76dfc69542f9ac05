/*
 * Back-button listener for SupportFoodActivity that closes the activity. Each click builds a join
 * point and a SupportFoodBackClickClosure and hands them to AspectJFixAspect.aroundOnClick; finish
 * in onClick_aroundBody0 runs when the aspect proceeds through the closure.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SupportFoodActivity$1
    implements View.OnClickListener
{

    private static JoinPoint.StaticPart clickJoinPoint = null;
    final SupportFoodActivity activity;

    static 
    {
        initJoinPoints();
    }

    /**
     * Built once from the static initializer, so every click reuses the same static part
     * describing onClick(View).
     */
    private static void initJoinPoints()
    {
        Factory factory;
        clickJoinPoint = (factory = new Factory("SupportFoodActivity.java", SupportFoodActivity$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 181);
    }

    SupportFoodActivity$1(SupportFoodActivity activity)
    {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(SupportFoodActivity$1 listener, View view, JoinPoint joinpoint)
    {
        listener.activity.finish();
    }

    @Override
    public void onClick(View view1)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(clickJoinPoint, this, this, view1);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view1, joinpoint};
            // 点击经由切面转发，最终执行 onClick_aroundBody0
            aspect.aroundOnClick(new SupportFoodBackClickClosure(args).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow$(throwable);
        }
    }

    /**
     * Lets onClick rethrow any Throwable, checked or not, without a throws clause; the erased cast
     * performs no check.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
