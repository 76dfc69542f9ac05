package com.oblatia.framework.ui.helper;

import com.oblatia.app.common.util.SdkUtils;

/**
 * Which shop item page the web page shows: a Taobao or a Tmall item detail page gets the share
 * script (QuavolixWebViewClient.onPageFinished). The checks are the app's own, in SdkUtils.
 */
public class EcoItemUrlHelper {

    public static boolean isTaeItemUrl(String url) {
        return SdkUtils.isTaobaoDetailUrl(url);
    }

    public static boolean isTaeTmallItemUrl(String url) {
        return SdkUtils.isTmallDetailUrl(url);
    }

    /**
     * Any other page: it gets no share script, and nothing more is done here.
     */
    public static void handleUrl(String url) {
    }
}
