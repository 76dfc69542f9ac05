/*
 * AroundClosure that reads four stored entries, NewsHomeWebVideoView$9, a Context, a String and a
 * JoinPoint, in that order. It returns whatever getPowerService returns for them. The array passed
 * to run is not used.
 */
package com.quavolix.news.view.news_home;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebVideoFetchClosure9 extends AroundClosure {
    public WebVideoFetchClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return NewsHomeWebVideoView$9.getPowerService((NewsHomeWebVideoView$9) state2[0], (Context) state2[1], (String) state2[2], (JoinPoint) state2[3]);
    }
}
