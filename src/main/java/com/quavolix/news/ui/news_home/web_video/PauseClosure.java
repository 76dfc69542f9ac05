package com.quavolix.news.ui.news_home.web_video;

import com.tencent.smtt.sdk.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the aspect runs to proceed with the web video's pause call. The state holds helper,
 * WebView and join point, in that order.
 */
public class PauseClosure extends AroundClosure {

    public PauseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] methodArgs) throws Throwable {
        Object[] state = this.state;
        return WebVideoJsBridgeHelper.getPauseSettings((WebVideoJsBridgeHelper) state[0], (WebView) state[1], (JoinPoint) state[2]);
    }
}
