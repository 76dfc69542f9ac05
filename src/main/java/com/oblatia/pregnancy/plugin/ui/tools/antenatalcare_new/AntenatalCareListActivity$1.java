/*
 * Click listener for the list activity's title bar right button that sends each click through
 * AspectJFixAspect's around-click advice. onClick builds a join point from the static part created
 * at class load and hands listener, view and join point to the aspect inside an
 * ActivityClickInvoker. handleClick itself only asks the owning activity to show its reminder
 * dialog.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AntenatalCareListActivity$1 implements View.OnClickListener
{
    /**
     * Built once in the static block, before any click can use it to make a join point.
     */
    private static JoinPoint.StaticPart pointcut = null;
    final AntenatalCareListActivity activity;

    static
    {
        initPointcut();
    }

    private static void initPointcut(){
        Factory factory =  new Factory("AntenatalCareListActivity.java",AntenatalCareListActivity$1.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 110);
    }

    AntenatalCareListActivity$1(AntenatalCareListActivity activity)
    {
        this.activity = activity;
    }

    static final void handleClick(AntenatalCareListActivity$1 listener, View view, JoinPoint joinPoint)
    {
        listener.activity.showRemindSelectDialog();
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // the real click handling runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Slot order is listener, view, join point; the closure reads them in this order.
            Object[] state = { this, view, joinPoint };
            aspect.aroundOnClick(new ActivityClickInvoker(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            // Rethrows whatever the aspect throws unchanged, even checked throwables that onClick
            // does not declare.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
