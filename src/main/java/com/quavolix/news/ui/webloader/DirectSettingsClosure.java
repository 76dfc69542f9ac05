/*
 * Lets an AspectJ around advice carry on to a web view getSettings call: run unpacks the stored
 * loader, web view and join point, and passes them to DirectWebLoader.callGetSettings.
 */
package com.quavolix.news.ui.webloader;

import com.quavolix.news.view.detail.DetailX5WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DirectSettingsClosure extends AroundClosure {

    public DirectSettingsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        return DirectWebLoader.callGetSettings((DirectWebLoader)state[0], (DetailX5WebView) state[1], (JoinPoint)state[2]);
    }
}
