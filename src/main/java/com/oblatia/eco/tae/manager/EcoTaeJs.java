package com.oblatia.eco.tae.manager;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods share that a Taobao goods page's injected script sends ("meiyouecoshare:///" and a
 * JSON of its price, picture and title): the page's goods id ("itemId", the link's "id") and the
 * page's link ("fromURL") are added to it, the share sheet's request then names the goods.
 */
public class EcoTaeJs {

    static final String SHARE_SCHEME = "meiyouecoshare:///";

    /** The script that hands a coupon's page its goods and coupon ids (the page's goodsInfo). */
    public static String getQuavoLixGoodsInfo(String itemId, String couponId) {
        JSONObject goods = new JSONObject();
        try {
            goods.put("itemId", itemId).put("couponId", couponId);
        } catch (JSONException e) {
            return "javascript:window.goodsInfo={};";
        }
        return "javascript:window.goodsInfo=" + goods + ";";
    }

    public static String addItemIdAndOther(String share, String pageUrl) {
        if (TextUtils.isEmpty(share) || !share.startsWith(SHARE_SCHEME) || TextUtils.isEmpty(pageUrl)) {
            return share;
        }
        try {
            JSONObject json = new JSONObject(share.substring(SHARE_SCHEME.length()));
            String itemId = Uri.parse(pageUrl).getQueryParameter("id");
            if (!TextUtils.isEmpty(itemId)) {
                json.put("itemId", itemId);
            }
            json.put("fromURL", pageUrl);
            return SHARE_SCHEME + json.toString();
        } catch (JSONException e) {
            return share;
        }
    }
}
