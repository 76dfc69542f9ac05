package com.quavolix.news.util;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.ui.helper.UriCallParams;

/**
 * Reads the item a page was opened with from its intent: the route's params (the "params" JSON of
 * the URI call), which for the short video feed are the entry item's own fields.
 */
public class IntentParser {

    /** The params JSON of the route that opened the page; empty when it was opened without one. */
    public static String getTalkData(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return "";
        }
        return UriCallParams.getParamsJson(extras);
    }
}
