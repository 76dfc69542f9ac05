package com.oblatia.framework.ui.webview;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The Taobao item pages' share script: it navigates to "meiyouecoshare:///{price, imageURL,
 * title}"; the item's id and page come from the page the script ran on.
 */
public class EcoAliTaejs {

    private static final String SCHEME = "meiyouecoshare:///";

    /**
     * shareUrl (decoded) with "itemId" (the page url's "id" argument) and "url" (the page url)
     * added to its json; unchanged when it carries no json.
     */
    public static String addItemIdAndOther(String shareUrl, String pageUrl) {
        if (shareUrl == null || !shareUrl.startsWith(SCHEME)) {
            return shareUrl;
        }
        try {
            JSONObject json = new JSONObject(shareUrl.substring(SCHEME.length()));
            if (!TextUtils.isEmpty(pageUrl)) {
                String itemId = Uri.parse(pageUrl).getQueryParameter("id");
                if (!TextUtils.isEmpty(itemId)) {
                    json.put("itemId", itemId);
                }
                if (!json.has("url")) {
                    json.put("url", pageUrl);
                }
            }
            return SCHEME + json.toString();
        } catch (Exception e) {
            return shareUrl;
        }
    }
}
