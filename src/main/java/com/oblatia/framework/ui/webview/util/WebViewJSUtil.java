package com.oblatia.framework.ui.webview.util;

import org.json.JSONObject;

/**
 * Scripts the web pages run: handing a template page its api data.
 */
public class WebViewJSUtil {

    /**
     * The "javascript:" url that calls the template page's loadData(data, info) (when the page
     * defines it): data is the api's json text, info says where it came from ({"isCache", "errorCode"}).
     */
    public static String getLoadDataJsString(String data, String info) {
        String d = data == null || data.trim().length() == 0 ? "{}" : data;
        String i = info == null || info.trim().length() == 0 ? "{}" : info;
        return "javascript:(function(){if(typeof loadData==='function'){loadData("
                + JSONObject.quote(d) + "," + JSONObject.quote(i) + ");}})();";
    }
}
