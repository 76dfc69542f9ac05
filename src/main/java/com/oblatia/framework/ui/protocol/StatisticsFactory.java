package com.oblatia.framework.ui.protocol;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * The web page's side of the ad statistics protocol (implemented by the ad SDK's
 * StatisticsFactoryFuncion, protocol name "IStatisticsFunction"): counts an ad landing page's loads and
 * embeds its statistics script.
 */
@ProtocolShadow("IStatisticsFunction")
public interface StatisticsFactory {
    void onLoadResource(WebView webView, AdPageLoadStatistics adPageLoadStatistics, int type, String url,
                        String specialJsEmbedUrl);

    WebResourceResponse shouldInterceptRequest(String url, AdPageLoadStatistics adPageLoadStatistics, int type,
                                               String specialJsEmbedUrl);

    void downLoadJs(String url);
}
