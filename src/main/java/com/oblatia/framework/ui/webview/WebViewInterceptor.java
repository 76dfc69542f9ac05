package com.oblatia.framework.ui.webview;

import java.util.Map;

/**
 *
 * 为 WebView 请求提供请求头和 URL 参数
 */
public interface WebViewInterceptor
{
    Map<String,String> getWebRequestHeader(String url);
    Map<String,String> getWebUrlParams(String url);
}
