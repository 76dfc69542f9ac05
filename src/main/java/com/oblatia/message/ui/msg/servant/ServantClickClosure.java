/*
 * AspectJ around-closure that, when run, unpacks the listener, the clicked view and the join point
 * from its state and calls ServantClickListener.handleClick. It returns null because a click has
 * no result.
 */
package com.oblatia.message.ui.msg.servant;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServantClickClosure extends AroundClosure {

    public ServantClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array must hold the listener, the view and the join point in exactly the order
        // ServantClickListener.onClick builds it.
        ServantClickListener.handleClick((ServantClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
