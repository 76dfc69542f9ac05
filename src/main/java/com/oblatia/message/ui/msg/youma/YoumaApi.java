/*
 * Keeps fixed endpoint descriptors, each a host, a path and an integer method code passed to
 * ApiBase. YoumaManager reads detailApi's URL and method code when requesting detail data.
 */
package com.oblatia.message.ui.msg.youma;

import com.oblatia.framework.http.host.ApiBase;

public class YoumaApi extends ApiBase {

    public YoumaApi(String host, String url, int method){
        super(host, url, method);
    }

    /**
     * The only descriptor read in the code shown, by YoumaManager.requestYoumaInfo.
     */
    public static YoumaApi detailApi = new YoumaApi("https://data.api.example", "/datum_detail", 0);
    public static YoumaApi guideApi = new YoumaApi("http://view.api.example/help", "/guide/guide.html", 2);
    public static YoumaApi versionApi = new YoumaApi("https://data.api.example", "/versioninfo?", 2);
    public static YoumaApi helpApi = new YoumaApi("http://view.api.example/help", "/guide/guide.html", 2);
    public static YoumaApi oppoTipsApi = new YoumaApi("http://view.api.example", "/help/oppotips.html", 0);
}
