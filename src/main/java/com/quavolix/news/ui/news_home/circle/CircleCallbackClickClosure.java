/*
 * Replays a wrapped close click. run ignores its parameters and passes the stored listener, view
 * and join point, from state slots 0 to 2, to CircleCallbackClickListener.handleCallback.
 */
package com.quavolix.news.ui.news_home.circle;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CircleCallbackClickClosure extends AroundClosure {

    public CircleCallbackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        CircleCallbackClickListener.handleCallback((CircleCallbackClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
