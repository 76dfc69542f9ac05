package com.oblatia.framework.ui.protocol;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.preload.PrefetchResourcesTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The framework's side of the "CommonSummerProtocol": the door switches of the web pages (page
 * cache, H5 resources to prefetch) and the colour of links in converted text.
 */
@Protocol("CommonSummerProtocol")
public class CommonSummerImpl {

    /** Colour of the links that text conversion marks (auto links). */
    public int getConvertStringAutoLinkColor() {
        return ContextCompat.getColor(AppContext.getContext(), R.color.framework_auto_link_color);
    }

    /** Door "is_open_webview_cache": which pages the web view may cache. */
    public void handleWebViewCache(Context context, JSONObject data, boolean status) {
        WebViewController.getInstance().handleWebViewCache(data, status);
    }

    /** Door "h5_resources": when on, the pages of its "list" are prefetched with their resources. */
    public void handleH5ResourcesDoor(Context context, String key, JSONObject data, boolean status) {
        if (!status || data == null) {
            return;
        }
        JSONArray list = data.optJSONArray("list");
        if (list == null || list.length() == 0) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            String url = list.optString(i);
            if (url != null && url.startsWith("http")) {
                urls.add(url);
            }
        }
        if (!urls.isEmpty()) {
            PrefetchResourcesTool.getInstance().downloadPrefetchDataByParseHtml(urls, true);
        }
    }
}
