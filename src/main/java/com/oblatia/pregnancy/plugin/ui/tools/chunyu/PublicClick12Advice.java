package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around advice's closure of ChunYuPublicActivity$12's woven call: it runs handleClick with the state the listener packed.
 */
public class PublicClick12Advice extends AroundClosure {

    public PublicClick12Advice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChunYuPublicActivity$12.handleClick((ChunYuPublicActivity$12) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
