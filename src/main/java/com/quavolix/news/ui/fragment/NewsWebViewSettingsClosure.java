/*
 * Closure that the getSettings around advice proceeds through. Its state holds the client, the
 * WebView and the join point. Unlike the click closures, run returns the WebSettings from
 * NewsWebViewClient.getWebSettings.
 */
package com.quavolix.news.ui.fragment;

import com.tencent.smtt.sdk.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsWebViewSettingsClosure extends AroundClosure {
    public NewsWebViewSettingsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        return NewsWebViewClient.getWebSettings((NewsWebViewClient) state[0], (WebView) state[1], (JoinPoint) state[2]);
    }
}
