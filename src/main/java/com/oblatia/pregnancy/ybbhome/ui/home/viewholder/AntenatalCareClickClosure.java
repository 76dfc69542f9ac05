/*
 * Around-closure used when the aspect proceeds. It reads this.state rather than the array passed
 * to run, casts its three slots in the order listener, view, join point, calls
 * AntenatalCareClickListener.handleClick with them and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AntenatalCareClickClosure extends AroundClosure {

    public AntenatalCareClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AntenatalCareClickListener.handleClick((AntenatalCareClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
