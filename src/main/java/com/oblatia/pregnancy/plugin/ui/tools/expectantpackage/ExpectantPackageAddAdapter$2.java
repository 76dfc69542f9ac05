/*
 * Click listener for the add button of one goods item in ExpectantPackageAddAdapter. Like the row
 * listener beside it, onClick builds an AspectJ join point and passes the listener, view and join
 * point to AspectJFixAspect's around-advice through a closure. The body method logs a statistics
 * event and, when the adapter has a click listener, hands it a one-item list holding this goods
 * item.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.ArrayList;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageAddAdapter$2 implements android.view.View.OnClickListener {

    /**
     * Set once in the static initializer and reused for every join point this listener creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static{
        ajc$preClinit();
    }
   
    final ExpectantPackageAddAdapter adapter;
    final ExpectantPackageGoodsDO item;
    
    ExpectantPackageAddAdapter$2(ExpectantPackageAddAdapter packageAdapter, ExpectantPackageGoodsDO goods)
    {
        adapter = packageAdapter;
        item = goods;
    }
    
    static final void onClick1_aroundBody0(ExpectantPackageAddAdapter$2 listener, View view, JoinPoint joinPoint)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        StatisticsManager.onEvent(listener.adapter.activity, "", params);
        // Without an adapter click listener only the statistics event is sent and nothing is
        // added.
        if(listener.adapter.clickListener != null)
        {
            // Wraps the single item in a list so the same addExpectantPackage call can take
            // several items.
            ArrayList list = new ArrayList();
            list.add(listener.item);
            listener.adapter.clickListener.addExpectantPackage(list);
        }
    }
    
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("ExpectantPackageAddAdapter.java", ExpectantPackageAddAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 78);
    }
    
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            // The array order, listener then view then join point, matches the body method's
            // parameters.
            Object[] args = {
                this, view, joinPoint
            };
            executor.aroundOnClick(new ExpectantPackageAddClosure(args).linkClosureAndJoinPoint(69648));
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged through the unchecked cast, so checked exceptions
     * pass out of onClick without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
