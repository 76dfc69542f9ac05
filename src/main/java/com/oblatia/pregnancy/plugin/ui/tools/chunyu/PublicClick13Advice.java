package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around advice's closure of ChunYuPublicActivity$13's woven call: it runs handleClick with the state the listener packed.
 */
public class PublicClick13Advice extends AroundClosure {

    public PublicClick13Advice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChunYuPublicActivity$13.handleClick((ChunYuPublicActivity$13) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
