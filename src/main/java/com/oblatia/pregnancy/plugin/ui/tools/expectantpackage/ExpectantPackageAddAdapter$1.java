/*
 * Click listener for one goods item in an ExpectantPackageAddAdapter row that opens the package
 * detail screen. The visible onClick does not run the work itself: it builds an AspectJ join point
 * and hands it, with the listener and view, to AspectJFixAspect's around-advice through a closure.
 * The static body method takes the same three values in the same order as that argument array.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageAddAdapter$1 implements android.view.View.OnClickListener {

    /**
     * Filled once by the static initializer below so every click reuses one static part.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static{
        ajc$preClinit();
    }
   
    final ExpectantPackageAddAdapter adapter;
    final ExpectantPackageGoodsDO item;
    
    ExpectantPackageAddAdapter$1(ExpectantPackageAddAdapter packageAdapter, ExpectantPackageGoodsDO goods)
    {
        adapter = packageAdapter;
        item = goods;
    }
    
    /**
     * Picks the source tag: "my_package" when the item is already added, otherwise "add_package",
     * and passes it with the item's package fields to the detail screen.
     */
    static final void onClick1_aroundBody0(ExpectantPackageAddAdapter$1 listener, View view, JoinPoint joinPoint)
    {
        String from = null;
        if(listener.item.isAlreadyAdd())
        {
            from = "my_package";
        } else
        {
            from = "add_package";
        }
        ExpectantPackageDetailActivity.enterActivity(listener.adapter.activity, listener.item.getPackage_id(), listener.item.getPackage_user_id(), listener.item.getName(), listener.item.getAdd_time(), from);
    }
    
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("ExpectantPackageAddAdapter.java", ExpectantPackageAddAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 53);
    }
    
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            // Order matters: listener, view, join point, matching the body method's parameter
            // order.
            Object[] args = {
                this, view, joinPoint
            };
            executor.aroundOnClick(new ExpectantPackageClickClosure(args).linkClosureAndJoinPoint(69648));
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, leave onClick unwrapped even though
     * onClick declares no exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
