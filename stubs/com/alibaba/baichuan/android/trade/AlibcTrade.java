/*
 * Stand-in for Alibaba's older trade SDK (com.alibaba.baichuan.android.trade, not served). There
 * is no Taobao client or Taobao server here: a page asked for by its business code opens nothing
 * and the callback hears that the trade was not done. Nothing is ever added or bought.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView, WebViewClient webViewClient,
                                     WebChromeClient webChromeClient, String bizCode, AlibcShowParams showParams,
                                     AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(com.baichuan.nb_trade.AlibcTrade.CODE_NO_CLIENT,
                    "no Taobao client for " + (page == null ? bizCode : page.getBizCode()));
        }
    }
}
