/*
 * Holds a private class-name constant; the constructor and release() have empty bodies.
 */
package com.quavolix.news.ui.news_home.beiyun;

public class NewsHomeBeiyunHelper {

    private static final String CLASS_NAME = "com.quavolix.news.ui.news_home.beiyun.a";



    public NewsHomeBeiyunHelper() {

    }


    public void release() {
    }

}
