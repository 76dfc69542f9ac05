/*
 * AspectJ around closure that stores one image click on a mother tip and replays the listener's
 * tracked handler.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MotherTipsClickClosure extends AroundClosure
{

    public MotherTipsClickClosure(Object args[])
    {
        super(args);
    }

    public Object run(Object args[])
    {
    	// state follows the order MotherTipsAdapter$1.onClick filled it in: listener, view, join
    	// point.
    	MotherTipsAdapter$1.onClickTracked((MotherTipsAdapter$1)this.state[0],
    			(android.view.View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
