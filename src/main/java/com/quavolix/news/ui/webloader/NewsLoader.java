/*
 * Contract shared by the news detail loaders, along with the fragment-argument keys they read for
 * news id, preview params, api url and url.
 */
package com.quavolix.news.ui.webloader;

/**
 * 资讯详情web，加载器
 */
public interface NewsLoader {
    String newsIdKey = "newsId";
    String topParamsKey = "topParams";
    String apiUrlKey = "apiurl";
    String urlKey = "url";

    void setExtraParam(String extraParam);

    boolean load();

    void refresh();

    String getTemplateStatus();
}
