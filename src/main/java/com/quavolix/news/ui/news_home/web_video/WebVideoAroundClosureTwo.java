/*
 * Holds the helper instance, a WebView and a JoinPoint in its state array, and run passes them in
 * that order to WebVideoJsBridgeHelper.aroundBody1, returning its result while ignoring its own
 * args.
 */
package com.quavolix.news.ui.news_home.web_video;

import com.tencent.smtt.sdk.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebVideoAroundClosureTwo extends AroundClosure {
    public WebVideoAroundClosureTwo(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        return WebVideoJsBridgeHelper.aroundBody1((WebVideoJsBridgeHelper) state[0], (WebView) state[1], (JoinPoint) state[2]);
    }
}
