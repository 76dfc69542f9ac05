/*
 * Accepts news type codes from 1 to 33 except 3, 4, 10 and 14. For example, 2 and 33 pass, while
 * 0, 14 and 34 do not.
 */
package com.quavolix.news.view.newshomeparallaxlistview;

import com.quavolix.news.ui.news_home.constant.NewsHomeConstants;

public class NewsTypeValidator extends NewsHomeConstants {
    public static final int DEFAULT_COUNT = 6;

    public static boolean isSupportedType(int newsType) {

        return newsType >= 1
                && newsType <= 33
                && newsType != 3
                && newsType != 4
                && newsType != 10
                && newsType != 14;
    }
}
