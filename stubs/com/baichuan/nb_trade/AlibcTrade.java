/*
 * Stand-in for Alibaba's trade SDK (com.baichuan.nb_trade, not served). There is no Taobao
 * client or Taobao server here: a page given by its link opens in the app's web page; a page
 * given by its business code (goods detail, shop, cart, orders) can only open as its show
 * params' degrade page (H5 with a degrade link), else the callback hears a failure. Nothing is
 * ever bought.
 */
package com.baichuan.nb_trade;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcDegradeType;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.baichuan.nb_trade.callback.AlibcTradeCallback;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import java.util.Map;

public class AlibcTrade {
    /** Code of a page opened. */
    public static final int CODE_OPENED = 0;
    /** Code of a page that needs the Taobao client, which is not here. */
    public static final int CODE_NO_CLIENT = 1001;
    /** Code of a call without a page to open. */
    public static final int CODE_NO_PAGE = 1002;

    public static void openByUrl(Activity activity, String url, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> exParams, AlibcTradeCallback callback) {
        open(activity, url, CODE_NO_PAGE, "no url", callback);
    }

    public static void openByCode(Activity activity, String bizCode, AlibcBizParams bizParams, AlibcShowParams showParams,
                                  AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        String degradeUrl = null;
        if (showParams != null && showParams.getDegradeType() == AlibcDegradeType.H5) {
            degradeUrl = showParams.getDegradeUrl();
        }
        open(activity, degradeUrl, CODE_NO_CLIENT, "no Taobao client for " + bizCode, callback);
    }

    private static void open(Activity activity, String url, int failCode, String failMsg, AlibcTradeCallback callback) {
        if (activity == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(failCode, failMsg);
            }
            return;
        }
        WebViewActivity.enterActivity(activity, WebViewParams.newBuilder().withUrl(url).withUseWebTitle(true).build());
        if (callback != null) {
            callback.onSuccess(CODE_OPENED);
        }
    }
}
