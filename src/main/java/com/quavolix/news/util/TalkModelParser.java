package com.quavolix.news.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.sdk.core.LogUtil;

/** Builds a feed item from its JSON, as the feed's pages parse their items (fastjson). */
public class TalkModelParser {

    /** The item the JSON holds; an empty item when the JSON is blank or not an item. */
    public static TalkModel parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                TalkModel talk = JSON.parseObject(json, TalkModel.class);
                if (talk != null) {
                    return talk;
                }
            } catch (Exception e) {
                LogUtil.e("TalkModelParser", "not an item: " + e);
            }
        }
        return new TalkModel();
    }
}
