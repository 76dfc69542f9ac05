/*
 * AroundClosure whose run ignores its argument. It reads the array stored at construction as
 * NewsHomeWebVideoView$3, View and JoinPoint at indices 0 to 2, passes them to handleClick and
 * returns null.
 */
package com.quavolix.news.view.news_home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebVideoClick3Closure extends AroundClosure {
    public WebVideoClick3Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        NewsHomeWebVideoView$3.handleClick((NewsHomeWebVideoView$3) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
