package com.oblatia.framework.ui.flutter;

/**
 * The Flutter module's protocol: whether it opens a url itself instead of the web page.
 */
public interface IFlutterProtocol {
    boolean webInterceptor(String url);
}
