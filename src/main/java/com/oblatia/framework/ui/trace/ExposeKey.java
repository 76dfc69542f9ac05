/*
 * Holds two public string constants so callers share one spelling of each.
 */
package com.oblatia.framework.ui.trace;

public class ExposeKey {

    public static final String REDIRECT_URL = "redirect_url";
    public static final String NEWS_ID = "news_id";
}
