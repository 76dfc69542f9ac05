/*
 * AspectJ around closure that stores one click's state and replays the fragment's tracked click
 * handler when the aspect runs it.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HuaiYunFragmentClickClosure2 extends AroundClosure
{

    public HuaiYunFragmentClickClosure2(Object args[])
    {
        super(args);
    }

    public Object run(Object args[])
    {
    	// state is the array given to the constructor: index 0 the listener, 1 the clicked view, 2
    	// the join point.
    	NewHomePageHuaiYunFragment$2.onClickTracked((NewHomePageHuaiYunFragment$2)this.state[0],
    			(android.view.View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
