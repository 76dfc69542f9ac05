/*
 * AroundClosure that casts its stored state to NewsHomeWebVideoView, CustomWebView and JoinPoint,
 * indices 0 to 2. It returns the result of loadWebView and passes on any Throwable that
 * loadWebView throws. The run argument is ignored.
 */
package com.quavolix.news.view.news_home;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebVideoLoadClosure extends AroundClosure {
    public WebVideoLoadClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        Object[] state2 = this.state;
        return NewsHomeWebVideoView.loadWebView((NewsHomeWebVideoView) state2[0], (CustomWebView) state2[1], (JoinPoint) state2[2]);
    }
}
