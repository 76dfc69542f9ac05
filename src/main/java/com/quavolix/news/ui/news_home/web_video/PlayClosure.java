/*
 * AspectJ AroundClosure used by playVideo: run() ignores its arguments and forwards the stored
 * helper, view and JoinPoint to getPlaySettings, casting state[1] to CustomWebView rather than
 * WebView.
 */
package com.quavolix.news.ui.news_home.web_video;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayClosure extends AroundClosure {

	public PlayClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] methodArgs) throws Throwable {
		Object[] state = this.state;
		return WebVideoJsBridgeHelper.getPlaySettings((WebVideoJsBridgeHelper) state[0], (CustomWebView) state[1], (JoinPoint) state[2]);
	}
}
