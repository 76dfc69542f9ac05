/*
 * AroundClosure whose run casts the stored state to NewsHomeWebVideoView$6, View and JoinPoint,
 * indices 0 to 2, and calls handleClick with them. The passed array is ignored and null is
 * returned.
 */
package com.quavolix.news.view.news_home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebVideoClick6Closure extends AroundClosure {
    public WebVideoClick6Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        NewsHomeWebVideoView$6.handleClick((NewsHomeWebVideoView$6) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
